/*
 * Scrolls a LoopView toward the given item position by 10 pixels per run and posts 1000 to the
 * view's handler after each step so the view redraws. Once less than one pixel remains, it cancels
 * its timer and posts 2000.
 */
package com.gw.tsw.view.timedialog;

import java.util.Timer;
import java.util.TimerTask;

final class MyTimerTask extends TimerTask
{
	float distance;
	final LoopView loopView;
	final int position;
	final Timer timer;
	float velocity;

	MyTimerTask(LoopView loopview, int i, Timer timer1)
	{
		loopView = loopview;
		position = i;
		timer = timer1;
		distance = 2.147484E+09F;
		velocity = 0.0F;
	}

	public final void run()
	{
		// The starting distance value marks the first run, which works out the distance from the
		// selected item and picks the step direction.
		if (distance == 2.147484E+09F)
		{
			distance = (float) (position - LoopView.getSelectItem(loopView)) * loopView.itemSpacing * loopView.itemHeight;
			if (position > LoopView.getSelectItem(loopView))
				velocity = -1000F;
			else
				velocity = 1000F;
		}
		if (Math.abs(distance) < 1.0F)
		{
			timer.cancel();
			loopView.handler.sendEmptyMessage(2000);
			return;
		} else
		{
			// A velocity of ±1000 gives a step of ±10. A remaining distance of 25 moves by 10,
			// then 10, then 5, so it lands exactly on zero.
			int i = (int) ((10F * velocity) / 1000F);
			if (Math.abs(distance) < (float) Math.abs(i))
				i = (int) (-distance);
			loopView.totalScrollY -= i;
			distance += (float) i;
			loopView.handler.sendEmptyMessage(1000);
			return;
		}
	}
}
