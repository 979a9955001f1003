package com.gw.tsw.basic;

/**
 * The view side of a presenter: each screen contract's View extends it.
 */
public interface BaseView {
}
