/*
 * Maps a vote status code to display text: 1 is closed, 2 is started and anything else is empty.
 * One shared INSTANCE serves every caller.
 */
package com.telberel.rhythmschool.client.common.vote;

public final class VoteStatusFormatter {
  public static final VoteStatusFormatter INSTANCE = new VoteStatusFormatter();

  private VoteStatusFormatter() {

  }

  public final String getStatusText(int status) {
    String statusText;
    switch (status) {
      case 1:
        statusText = "已关闭投票";
        break;
      case 2:
        statusText = "已开始投票";
        break;
      default:
        statusText = "";
        break;
    }
    return statusText;
  }
}
