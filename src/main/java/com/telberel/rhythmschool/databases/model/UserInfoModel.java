/*
 * Maps one row of the user_info table through the ORM column annotations. The four text fields are
 * filled through setters, and the id is assigned by the database.
 */
package com.telberel.rhythmschool.databases.model;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * 本地缓存的用户资料，按 ease_user_name 查找
 */
@Table("user_info")
public class UserInfoModel {

    /**
     * Auto-increment key: a new row gets its _id when it is saved, so callers leave this field at
     * zero.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    @Column("_id")
    private long id;

    @Column("user_id")
    private String userId;

    @Column("name")
    private String name;

    @Column("avatar_url")
    private String avatarUrl;

    @Column("ease_user_name")
    private String easeUserName;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setEaseUserName(String easeUserName) {
        this.easeUserName = easeUserName;
    }
}
