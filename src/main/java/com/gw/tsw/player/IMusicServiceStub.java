/*
 * Each method calls mService.get() afresh and forwards to the service, so the stub keeps no state
 * of its own beyond that reference. Several interface names differ from the service methods they
 * reach, and some calls add a fixed argument, so the pairing below must be checked before renaming
 * either side.
 */
package com.gw.tsw.player;

import com.gw.tsw.IMusicService;
import com.gw.tsw.bean.Music;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The Binder that MusicPlayerService hands out in onBind. Every call is passed on to the service
 * method of the same meaning; the service is held weakly so a kept binder does not keep it alive.
 */
public class IMusicServiceStub extends IMusicService.Stub {

    /**
     * Set once in the constructor; get() returns null once the service has been collected.
     */
    private final WeakReference<MusicPlayerService> mService;

    public IMusicServiceStub(MusicPlayerService service) {
        mService = new WeakReference<>(service);
    }

    /**
     * AudioSessionId, with no get prefix, reaches getAudioSessionId.
     */
    @Override
    public int AudioSessionId() {
        return mService.get().getAudioSessionId();
    }

    @Override
    public void cancelAutoStop() {
        mService.get().cancelAutoStop();
    }

    @Override
    public void clearQueue() {
        mService.get().clearQueue();
    }

    @Override
    public void delayedStop(int millis) {
        mService.get().delayedStop(millis);
    }

    @Override
    public String getCurrentChapterName() {
        return mService.get().getCurrentChapterName();
    }

    /**
     * The (int) cast narrows the service's value for the interface; a value past Integer.MAX_VALUE
     * would wrap.
     */
    @Override
    public int getCurrentPosition() {
        return (int) mService.get().getCurrentPosition();
    }

    /**
     * Narrowed to int the same way as getCurrentPosition.
     */
    @Override
    public int getDuration() {
        return (int) mService.get().getDuration();
    }

    @Override
    public boolean getIsLoadIng() {
        return mService.get().getIsLoadIng();
    }

    @Override
    public boolean getLoginStopState() {
        return mService.get().getLoginStopState();
    }

    /**
     * Reaches getPlayQueue, a differently named service method.
     */
    @Override
    public List<Music> getPlayList() {
        return mService.get().getPlayQueue();
    }

    @Override
    public Music getPlayingMusic() {
        return mService.get().getPlayingMusic();
    }

    /**
     * getSongArtist reads getArtistName, and getSongName below reads getTitle.
     */
    @Override
    public String getSongArtist() {
        return mService.get().getArtistName();
    }

    @Override
    public String getSongName() {
        return mService.get().getTitle();
    }

    @Override
    public String getmBookId() {
        return mService.get().getmBookId();
    }

    /**
     * The service keeps only a playing flag, so paused means not playing.
     */
    @Override
    public boolean isPause() {
        return !mService.get().isPlaying();
    }

    /**
     * isPlaying and isPause above read the same service flag, so at one moment they give opposite
     * answers.
     */
    @Override
    public boolean isPlaying() {
        return mService.get().isPlaying();
    }

    @Override
    public boolean isPrepared() {
        return mService.get().isPrepared();
    }

    @Override
    public void next() {
        mService.get().next();
    }

    @Override
    public void nextPlay(Music music) {
        mService.get().nextPlay(music);
    }

    @Override
    public void pause() {
        mService.get().pause();
    }

    /**
     * The names cross: play(int) calls the service's playMusic(position), while playMusic(Music)
     * below calls the service's play(music).
     */
    @Override
    public void play(int position) {
        mService.get().playMusic(position);
    }

    /**
     * Always passes true to the service's playCurrentPos.
     */
    @Override
    public void playCurrentPos() {
        mService.get().playCurrentPos(true);
    }

    @Override
    public void playMusic(Music music) {
        mService.get().play(music);
    }

    @Override
    public void playNewRes(String name, String path) {
        mService.get().playNewRes(name, path);
    }

    @Override
    public void playPause() {
        mService.get().playPause();
    }

    /**
     * Passes the list, start position and id straight to the service's three-argument play.
     */
    @Override
    public void playPlaylist(List<Music> list, int position, String id) {
        mService.get().play(list, position, id);
    }

    /**
     * position() reads getPlayPosition.
     */
    @Override
    public int position() {
        return mService.get().getPlayPosition();
    }

    @Override
    public void prev() {
        mService.get().prev();
    }

    @Override
    public void removeFromQueue(int position) {
        mService.get().removeFromQueue(position);
    }

    /**
     * Passes false as the second argument of the service's seekTo.
     */
    @Override
    public void seekTo(int ms) {
        mService.get().seekTo(ms, false);
    }

    @Override
    public void setAndRecordPlayPos(int pos) {
        mService.get().setAndRecordPlayPos(pos);
    }

    @Override
    public void setChapterNumStop(int chapterNum) {
        mService.get().setChapterNumStop(chapterNum);
    }

    @Override
    public void setCur_bookinfo(String bookinfo) {
        mService.get().setCur_bookinfo(bookinfo);
    }

    @Override
    public void setCur_bookname(String bookname) {
        mService.get().setCur_bookname(bookname);
    }

    @Override
    public void setCur_bookpic(String bookpic) {
        mService.get().setCur_bookpic(bookpic);
    }

    @Override
    public void setIsLoadIng(boolean isLoading) {
        mService.get().setIsLoadIng(isLoading);
    }

    /**
     * The service has no loop modes (chapters always play in queue order), so there is nothing to
     * pass on.
     */
    @Override
    public void setLoopMode(int loopMode) {
    }

    @Override
    public void setPlaySpeed(int speed) {
        mService.get().setPlaySpeed(speed);
    }

    @Override
    public void setSeekToPos(long pos) {
        mService.get().setSeekToPos(pos);
    }

    @Override
    public void setmBookId(String bookId) {
        mService.get().setmBookId(bookId);
    }

    @Override
    public void showDesktopLyric(boolean isShow) {
        mService.get().showDesktopLyric(isShow);
    }

    /**
     * Passes true to the service's stop, the only stop this interface offers.
     */
    @Override
    public void stop() {
        mService.get().stop(true);
    }
}
