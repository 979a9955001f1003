/*
 * Posts the given user id as "username" to /getusersetpassword.php and passes the reply's "state"
 * string to the attached view. Failure and no-network callbacks only defer to the base listener,
 * so the view hears nothing in those cases.
 */
package com.gw.tsw.presenter.mine;

import com.google.gson.JsonObject;
import com.gw.tsw.basic.BasePresenter;
import com.gw.tsw.utils.netapi.OnRequestResultForCommon;
import com.gw.tsw.utils.netapi.RestApi;

import org.json.JSONException;
import org.json.JSONObject;

public class IsBingdingMobilePresenter extends BasePresenter<IsBingdingMobileConstact.View>
    implements IsBingdingMobileConstact {

  @Override
  public void getData(String userId) {
    JsonObject userObj = new JsonObject();
    userObj.addProperty("username", userId);
    RestApi.getInstance().post("/getusersetpassword.php", userObj.toString(), new OnRequestResultForCommon() {

      @Override
      public void onSuccess(String response) {
        super.onSuccess(response);
        try {
          JSONObject jsonObj = new JSONObject(response);
          // getString throws JSONException when "state" is absent, so getDataSuc is skipped and
          // the view gets no callback at all.
          String state = jsonObj.getString("state");
          mView.getDataSuc(state);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onFail() {
        super.onFail();
      }

      @Override
      public void netUnlink() {
        super.netUnlink();
      }
    });
  }
}
