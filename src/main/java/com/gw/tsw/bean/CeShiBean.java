package com.gw.tsw.bean;

/**
 * Test data of the expandable notice list.
 */
public class CeShiBean {

    public static class DataBean {

        /**
         * isZk tells whether the row shows its expanded part on the next tap.
         */
        public static class CeshiArrayBean {

            private boolean isZk;

            public boolean getIsZk() {
                return isZk;
            }

            public void setIsZk(boolean isZk) {
                this.isZk = isZk;
            }
        }
    }
}
