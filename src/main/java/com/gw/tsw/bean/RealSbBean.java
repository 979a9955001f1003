/*
 * Holds the face check answer: an int error_code and a result holding a double score.
 */
package com.gw.tsw.bean;

/**
 * Answer of the face verification call. error_code 0 means the call worked.
 */
public class RealSbBean {

    /**
     * A primitive, so it reads 0 when never set, the same value that marks success.
     */
    private int error_code;
    private ResultBean result;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * 0.0 when unset; result itself is null until set, so check getResult() before getScore().
         */
        private double score;

        public double getScore() {
            return score;
        }

        public void setScore(double score) {
            this.score = score;
        }
    }
}
