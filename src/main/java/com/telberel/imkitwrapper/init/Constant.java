package com.telberel.imkitwrapper.init;

//@Description 常量配置类
public interface Constant {
    //抢答广播 Action
    String ACTION_VIE_ANSWER = "com.telberel.imkitwrapper.init.actionVieAnswer";
}
