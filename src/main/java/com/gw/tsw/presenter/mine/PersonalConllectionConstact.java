/*
 * Contract with an empty view and two requests: saving gender with birth date, and saving an
 * interests string.
 */
package com.gw.tsw.presenter.mine;

import com.gw.tsw.basic.BaseView;

public interface PersonalConllectionConstact {

  interface View extends BaseView {

  }

  void addData(String gender, String birthDate);

  void addListData(String interests);

}
