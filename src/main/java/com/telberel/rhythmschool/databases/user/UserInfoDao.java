/*
 * Caches user records in the app's LiteOrm database, keyed by an ease user name. saveUserInfo
 * copies a server UserInfo into a UserInfoModel and stores it only when findUserByEaseName finds
 * no row with that name, and clearUsers deletes the whole table. Every method catches and prints
 * any exception, so a failure comes back as null or as a silent no-op.
 */
package com.telberel.rhythmschool.databases.user;

import android.support.annotation.Nullable;

import com.telberel.rhythmschool.client.common.base.App;
import com.telberel.rhythmschool.databases.model.UserInfoModel;
import com.telberel.rhythmschool.utils.UserManager;
import com.telberel.server_api.domain.UserInfo;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;

public class UserInfoDao {

  @Nullable
  public static UserInfoModel findUserByEaseName(String easeName) {
    try {
      LiteOrm database = App.getInstance().getDatabase();
      ArrayList<UserInfoModel> userModels =
          database.query(new QueryBuilder<>(UserInfoModel.class).whereEquals("ease_user_name", easeName));
      // If several rows share the name, only the first one the query returns is used.
      if (userModels.size() > 0) {
        return userModels.get(0);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public static void saveUserInfo(UserInfo userInfo) {
    try {
      UserInfoModel userInfoModel = new UserInfoModel();
      userInfoModel.setUserId(userInfo.getId());
      userInfoModel.setName(userInfo.getName());
      // A missing picture id is stored as an empty string rather than null.
      userInfoModel.setAvatarUrl(userInfo.getPictureId() == null ? "" : userInfo.getPictureId());
      // The university id comes from the logged-in user, not from userInfo. For university id 12
      // and work number 345, the key is "12345".
      String easeName =
          UserManager.loadUserInfo().getUniversityId() + userInfo.getWorkNo();
      userInfoModel.setEaseUserName(easeName);
      if (findUserByEaseName(easeName) == null) {
        App.getInstance().getDatabase().save(userInfoModel);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void clearUsers() {
    try {
      LiteOrm database = App.getInstance().getDatabase();
      database.deleteAll(UserInfoModel.class);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
