/*
 * Keeps one process-wide chapter queue for a book, plus a cursor into it, and fills that queue
 * from the chapter-list endpoint. Each loader posts a JSON body of bookid, startpos, endpos and
 * version through RestApi, parses the reply into CatalogBean with Gson and turns each chapter
 * entry into a ChapterQueueItem that it appends or prepends. When loading finishes, a string event
 * such as "json_ok" or "jsonokplay_<n>" is posted on EventBus, and listeners then move the cursor
 * with getNextItem, getPrevItem or setCurrentPosition. Apart from getInstance nothing is
 * synchronized, and the network callbacks and all callers of getInstance share these fields.
 */
package com.gw.tsw.player.playqueue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gw.tsw.bean.CatalogBean;
import com.gw.tsw.utils.netapi.OnRequestResultForCommon;
import com.gw.tsw.utils.netapi.RestApi;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class ChapterQueueManager {
    /**
     * Created lazily by getInstance; every caller works on this one queue and cursor.
     */
    private static ChapterQueueManager mSingleton = null;

    private boolean isContentSucess_Play = false;
    /**
     * Chapter count for the whole book, taken from the reply's allchapternum on each successful
     * load; it can differ from the queue size when only a range was loaded.
     */
    private int total = 0;
    /**
     * Index into chapterQueue of the current chapter, with -1 meaning none. getNextItem pins it at
     * the last index, getPrevItem pins it at 0, and getPreChapterArray adds one for each prepended
     * item so it keeps pointing at the same chapter.
     */
    private int currentPosition = -1;
    private int dbStartPos = -1;
    /**
     * Raw list of ChapterQueueItem, so every read casts the element.
     */
    private ArrayList chapterQueue = new ArrayList();
    /**
     * Set when a request is sent, before its reply arrives, so a second getNewBookChapterArray
     * call for the same book returns at once even while the first load is still in flight.
     */
    private String bookId = "";
    private String chaptername = "";
    /**
     * Sent with each request; most loaders drop a reply whose version differs.
     */
    private String version = "";

    /**
     * The second null check inside the lock keeps two threads that both saw null from building two
     * instances.
     */
    public static ChapterQueueManager getInstance() {
        if (mSingleton == null) {
            synchronized (ChapterQueueManager.class) {
                if (mSingleton == null) {
                    mSingleton = new ChapterQueueManager();
                }
            }
        }
        return mSingleton;
    }

    public void setisContentSucess_Play(boolean b) {
        isContentSucess_Play = b;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookId() {
        return bookId;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int i) {
        total = i;
    }

    public int getChapterQueueSize() {
        return chapterQueue.size();
    }

    public void setDbStartPos(int pos) {
        dbStartPos = pos;
    }

    public int getDbStartPos() {
        return dbStartPos;
    }

    public void setCurrentPosition(int pos) {
        this.currentPosition = pos;
    }

    /**
     * On an empty queue this sets -1, which means no chapter is selected.
     */
    public void setCurrentPositionToEnd() {
        this.currentPosition = chapterQueue.size() - 1;
    }


    public void setCurrentChapterName(String name) {
        this.chaptername = name;
    }

    /**
     * Reads the name from the queued item, not the chaptername field, and returns "" when the
     * cursor is -1 or past the end.
     */
    public String getCurrentChaptername() {
        if (currentPosition >= 0) {
            if (currentPosition >= chapterQueue.size()) {
                return "";
            }
            return ((ChapterQueueItem) chapterQueue.get(currentPosition)).getChapterName();
        }
        return "";
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    // 当前章节及其后 count 个章节的总时长（毫秒），时长格式为 "分:秒"
    public int getDurationTime(int count) {
        // Returns 0 when the cursor is outside the queue, including -1.
        if (currentPosition >= chapterQueue.size()) {
            return 0;
        }
        if (currentPosition < 0) {
            return 0;
        }
        int time = 0;
        // Adds up to count chapters after the current one and stops at the queue end. With count
        // 2, current "3:20" and next two "1:05" and "0:30", the result is 65000 + 30000 + 200000 =
        // 295000.
        for (int i = 0; i < count; i++) {
            int pos = currentPosition + i + 1;
            if (pos >= chapterQueue.size()) {
                break;
            }
            String[] parts = ((ChapterQueueItem) chapterQueue.get(pos)).getDuration().split(":");
            // An empty or colon-less duration splits to a single part and is skipped. Only the
            // first two parts count, so "1:02:03" reads as 62000. A non-numeric part makes
            // parseInt throw NumberFormatException.
            if (parts != null && parts.length >= 2) {
                time = time + Integer.parseInt(parts[0]) * 60000 + Integer.parseInt(parts[1]) * 1000;
            }
        }
        String[] parts = ((ChapterQueueItem) chapterQueue.get(currentPosition)).getDuration().split(":");
        if (parts != null && parts.length >= 2) {
            return time + Integer.parseInt(parts[0]) * 60000 + Integer.parseInt(parts[1]) * 1000;
        }
        return time;
    }

    /**
     * Returns the raw cursor; dbStartPos is not added.
     */
    public int getCurrentPlayPosInDbPos() {
        return currentPosition;
    }

    public void addChapterItem(ChapterQueueItem item) {
        chapterQueue.add(item);
    }

    /**
     * Prepending shifts every index by one, so a caller that wants to stay on the same chapter
     * must also increment currentPosition.
     */
    public void insertChapterItem(ChapterQueueItem item) {
        chapterQueue.add(0, item);
    }

    /**
     * ChapterQueueItem does not override equals, so this removes only that exact instance, and the
     * cursor is not adjusted.
     */
    public void delChapterItem(ChapterQueueItem item) {
        chapterQueue.remove(item);
    }

    public void removeAllItem() {
        chapterQueue.clear();
    }

    /**
     * True only when the cursor is past the last index; an empty queue gives false.
     */
    public boolean currentChapterGreaterThanEnd() {
        if (chapterQueue.size() > 0) {
            return currentPosition > chapterQueue.size() - 1;
        }
        return false;
    }

    /**
     * True at the last index or beyond; with five items, position 4 gives true.
     */
    public boolean currentChapterIsEnd() {
        if (chapterQueue.size() > 0) {
            return currentPosition >= chapterQueue.size() - 1;
        }
        return false;
    }

    public boolean currentChapterIsFirst() {
        if (chapterQueue.size() > 0) {
            return currentPosition == 0;
        }
        return false;
    }

    public ChapterQueueItem getEndItem() {
        if (chapterQueue.size() > 0) {
            return (ChapterQueueItem) chapterQueue.get(chapterQueue.size() - 1);

        }
        return null;
    }

    /**
     * When isplaying is "true" the cursor moves forward first; any other value returns the current
     * item unchanged, which needs a cursor of at least 0. isplaying must not be null.
     */
    public ChapterQueueItem getNextItem(String isplaying) {
        if (chapterQueue.size() == 0) {
            return null;
        }
        if (isplaying.equals("true")) {
            currentPosition++;
        }
        // Running off the end pins the cursor at the last index and returns null, so the caller
        // sees the end and a later call re-reads the last chapter.
        if (currentPosition >= chapterQueue.size()) {
            currentPosition = chapterQueue.size() - 1;
            return null;
        }
        return (ChapterQueueItem) chapterQueue.get(currentPosition);
    }

    /**
     * Steps back when isplaying is "true", and also when it is not but the cursor is exactly 20.
     * The cursor must not be past the last index.
     */
    public ChapterQueueItem getPrevItem(String isplaying) {
        if (chapterQueue.size() == 0) {
            return null;
        }
        if (isplaying.equals("true")) {
            currentPosition--;
        } else if (currentPosition == 20) {
            currentPosition--;
        }
        // A cursor of -1 or 0 ends up at 0, so stepping back from the first chapter returns the
        // first chapter again.
        if (currentPosition <= 0) {
            currentPosition = 0;
        }
        if (currentPosition >= 0) {
            return (ChapterQueueItem) chapterQueue.get(currentPosition);
        }
        return null;
    }

    /**
     * Counter x always equals i, so this returns the index of the first chapter with that name, or
     * -1, without moving the cursor.
     */
    public int getChapterPosForName(String name) {
        int x = 0;
        for (int i = 0; i < chapterQueue.size(); i++) {
            if (((ChapterQueueItem) chapterQueue.get(i)).getChapterName().equals(name)) {
                return x;
            }
            x++;
        }
        return -1;
    }

    /**
     * Searches from the end, so the last chapter with that name wins and becomes current. When
     * none matches it returns null and leaves the cursor as it was.
     */
    public ChapterQueueItem getCurrentChapterforChapterName(String name) {
        ChapterQueueItem ret = null;
        int x = 0;
        for (int i = chapterQueue.size() - 1; i >= 0; i--) {
            ChapterQueueItem item = (ChapterQueueItem) chapterQueue.get(i);
            if (item.getChapterName().equals(name)) {
                currentPosition = i;
                return item;
            }
            x++;
        }
        return ret;
    }

    public ChapterQueueItem getCurrentChapter() {
        if (currentPosition >= 0 && currentPosition < chapterQueue.size()) {
            return (ChapterQueueItem) chapterQueue.get(currentPosition);
        }
        return null;
    }

    /**
     * Returns the neighbour without moving the cursor, or null at the first index.
     */
    public ChapterQueueItem getCurrentPrevChapter() {
        if (currentPosition - 1 >= 0 && currentPosition - 1 < chapterQueue.size()) {
            return (ChapterQueueItem) chapterQueue.get(currentPosition - 1);
        }
        return null;
    }

    /**
     * Returns null at the last index or on an empty queue; a cursor of -1 yields index 0.
     */
    public ChapterQueueItem getCurrentNextChapter() {
        if (currentPosition + 1 >= 0 && currentPosition + 1 < chapterQueue.size()) {
            return (ChapterQueueItem) chapterQueue.get(currentPosition + 1);
        }
        return null;
    }

    /**
     * The reply clears the queue in getNetworkChapterInfo, so the requested range replaces the
     * queue rather than extending it. A non-empty playPos produces "jsonokplay_" + playPos, and an
     * empty one produces "json_ok".
     */
    public void getNextChapterArray(String bookid, String currentstartpos, String version, String nextendpos,
                                    String playPos) {
        getNetworkChapterInfo(bookid, currentstartpos, version, nextendpos, playPos, "");
    }

    public void getPreChapterArray(final String bookid, final String prestartpos, final String version,
                                   String currentendpos, final String isLoadMore) {
        // Unlike the other loaders, this reply is not checked against version.
        bookId = bookid;
        JsonObject json = new JsonObject();
        json.addProperty("bookid", bookid);
        json.addProperty("startpos", prestartpos);
        json.addProperty("endpos", currentendpos);
        json.addProperty("version", version);

        RestApi.getInstance().post("/bookchapterlist0813.php", json.toString(), new OnRequestResultForCommon() {
            @Override
            public void netUnlink() {
                super.netUnlink();
            }

            public void onSuccess(String result) {
                super.onSuccess(result);
                CatalogBean bean = new Gson().fromJson(result, CatalogBean.class);
                total = Integer.valueOf(bean.getData().getAllchapternum()).intValue();
                List<CatalogBean.DataBean.ChapterArrayBean> list = bean.getData().getChapter_array();
                // The parsed value is discarded; a non-numeric prestartpos throws here before
                // anything is inserted.
                Integer.valueOf(prestartpos).intValue();
                // Needs a non-empty queue, because get(0) throws on an empty list.
                ChapterQueueItem firstitem = (ChapterQueueItem) chapterQueue.get(0);
                // Walks the reply backwards and prepends only ids below the current first arrId,
                // so ids already queued are skipped. With a first arrId of 50 and an ascending
                // reply of 45..55, ids 49 down to 45 are inserted, the queue starts 45..50 and the
                // cursor moves up by 5.
                for (int i = list.size() - 1; i >= 0; i--) {
                    CatalogBean.DataBean.ChapterArrayBean item1 = (CatalogBean.DataBean.ChapterArrayBean) list.get(i);
                    if (Integer.valueOf(item1.getId()).intValue() < Integer.valueOf(firstitem.getArrId()).intValue()) {
                        ChapterQueueItem queue_item = new ChapterQueueItem();
                        queue_item.setArrId(item1.getId());
                        queue_item.setBookId(bookid);
                        queue_item.setChapterName(item1.getChaptername());
                        queue_item.setChapterFilePath(item1.getMp3Filepath());
                        queue_item.setDuration(item1.getDuration());
                        queue_item.setBookfeetype(item1.getBookfeetype());
                        queue_item.setIsvip(item1.getIsvip());
                        insertChapterItem(queue_item);
                        currentPosition++;
                    }
                }
                // An empty isLoadMore posts "json_ok"; otherwise "jsonokplay_" + isLoadMore is
                // posted.
                if (isLoadMore.equals("")) {
                    // The 1 ms timer, observed on AndroidSchedulers.mainThread, delivers the
                    // EventBus post on the Android main thread after this callback returns.
                    Observable.timer(1, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aLong -> EventBus.getDefault().post("json_ok"));
                } else {
                    final String isLoadMore1 = "jsonokplay_" + isLoadMore;
                    Observable.timer(1, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aLong -> EventBus.getDefault().post(isLoadMore1));
                }

            }

            @Override
            public void onFail() {
                super.onFail();
            }
        });
    }

    /**
     * @param bookid           书籍ID
     * @param newinstancestart “0”
     * @param newinstanceend   “-1”
     */
    public void getNewBookChapterArray0(String bookid, String newinstancestart, String version, String newinstanceend) {
        this.version = version;
        // The start and end arguments are ignored in favour of "0" and "-1". There is no same-book
        // check, and the existing queue stays until the reply clears it, which posts "json_ok".
        getNetworkChapterInfo(bookid, "0", version, "-1", "", "");
    }

    /**
     * @param bookid           书籍ID
     * @param newinstancestart “0”
     * @param newinstanceend   “-1”
     */
    public void getNewBookChapterArray(String bookid, String newinstancestart, String version, String newinstanceend,
                                       String isLoadMore) {
        // Does nothing when the book is already loaded. The value passed as isLoadMore reaches
        // getNetworkChapterInfo as playPos, so the event is "jsonokplay_" + value, or "json_ok"
        // when it is empty.
        if (!this.bookId.equals(bookid)) {
            this.version = version;
            removeAllItem();
            getNetworkChapterInfo(bookid, "0", version, "-1", isLoadMore, "");
        }
    }

    /**
     * @param bookid           书籍ID
     * @param newinstancestart “0”
     * @param newinstanceend   “-1”
     */
    public void getNewBookChapterArray1(String bookid, String newinstancestart, String version, String newinstanceend,
                                       String isLoadMore) {
        // Clears the queue at once because getNetworkChapterInfo1 appends without clearing.
        // Completion posts "jsonoknewInstance_" + isLoadMore.
        if (!this.bookId.equals(bookid)) {
            this.version = version;
            removeAllItem();
            getNetworkChapterInfo1(bookid, "0", version, "-1", isLoadMore, "");
        }
    }



    public void getNewBookChapterArray(String bookid, String newinstancestart, String version, String newinstanceend) {
        // Same as the five-argument form with an empty playPos, so completion posts "json_ok".
        if (!this.bookId.equals(bookid)) {
            this.version = version;
            removeAllItem();
            getNetworkChapterInfo(bookid, "0", version, "-1", "", "");
        }
    }

    // 根据chapter name选中播放
    public void getNewBookChapterArrayToPlayFromChapterName(String bookid, String startpos, String version, String endpos, String chaptername) {
        // Always reloads, even for the current book, and empties the queue before the request
        // because the reply only appends.
        this.version = version;
        removeAllItem();
        getNetworkChapterInfoToPlayFromChapterName(bookid, "0", version, "-1", chaptername);
    }

    // 根据chapter name选中播放 网络请求
    public void getNetworkChapterInfoToPlayFromChapterName(final String bookid, String startpos, final String version, String endpos, final String chaptername) {
        // Offline, netUnlink still posts "jsonokplay_0", while onFail posts nothing.
        bookId = bookid;
        JsonObject json = new JsonObject();
        json.addProperty("bookid", bookid);
        json.addProperty("startpos", startpos);
        json.addProperty("endpos", endpos);
        json.addProperty("version", version);
        RestApi.getInstance().post("/bookchapterlist0813.php", json.toString(), new OnRequestResultForCommon() {
            @Override
            public void netUnlink() {
                super.netUnlink();
                Observable.timer(1, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> EventBus.getDefault().post("jsonokplay_0"));
            }

            public void onSuccess(String result) {
                super.onSuccess(result);
                CatalogBean bean = new Gson().fromJson(result, CatalogBean.class);
                // A reply with another version is ignored and no event is posted.
                if (bean.getVersion().equals(version)) {
                    total = Integer.valueOf(bean.getData().getAllchapternum()).intValue();
                    List<CatalogBean.DataBean.ChapterArrayBean> list = bean.getData().getChapter_array();
                    // The parsed value is discarded; non-numeric startpos throws here.
                    Integer.valueOf(startpos).intValue();
                    for (CatalogBean.DataBean.ChapterArrayBean item : list) {
                        ChapterQueueItem queue_item = new ChapterQueueItem();
                        queue_item.setArrId(String.valueOf(item.getId()));
                        queue_item.setBookId(bookid);
                        queue_item.setChapterName(item.getChaptername());
                        queue_item.setChapterFilePath(item.getMp3Filepath());
                        queue_item.setIslock(item.getIslock());
                        queue_item.setChapter_num(item.getChapter_num());
                        queue_item.setDuration(item.getDuration());
                        queue_item.setBookfeetype(item.getBookfeetype());
                        queue_item.setIsvip(item.getIsvip());
                        addChapterItem(queue_item);
                    }
                    // playpos ends at the index of the first chapter with that name. When none
                    // matches it equals the queue size, so for ten chapters the event is
                    // "jsonokplay_10".
                    int playpos = 0;
                    for (int i = 0; i < chapterQueue.size(); i++) {
                        ChapterQueueItem item = (ChapterQueueItem) chapterQueue.get(i);
                        if (item.getChapterName().equals(chaptername)) {
                            break;
                        }
                        playpos++;
                    }
                    final String isLoadMore1 = "jsonokplay_" + playpos;
                    Observable.timer(1, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aLong -> EventBus.getDefault().post(isLoadMore1));
                }
            }

            @Override
            public void onFail() {
                super.onFail();
            }
        });
    }

    //标准 网络请求 章节列表
    public void getNetworkChapterInfo(final String bookid, String startpos, final String version, String endpos,
                                      final String playPos, final String isLoadMore) {
        // Any successful reply clears the queue before the version check. A mismatched version
        // therefore leaves the queue empty with no event, and the cursor is not reset either way.
        bookId = bookid;
        JsonObject json = new JsonObject();
        json.addProperty("bookid", bookid);
        json.addProperty("startpos", startpos);
        json.addProperty("endpos", endpos);
        json.addProperty("version", version);
        RestApi.getInstance().post("/bookchapterlist0813.php", json.toString(), new OnRequestResultForCommon() {
            @Override
            public void netUnlink() {
                super.netUnlink();
            }

            public void onSuccess(String result) {
                super.onSuccess(result);
                CatalogBean bean = new Gson().fromJson(result, CatalogBean.class);
                removeAllItem();
                if (bean.getVersion().equals(version)) {
                    total = Integer.valueOf(bean.getData().getAllchapternum()).intValue();
                    List<CatalogBean.DataBean.ChapterArrayBean> list = bean.getData().getChapter_array();
                    Integer.valueOf(startpos).intValue();
                    for (CatalogBean.DataBean.ChapterArrayBean item : list) {
                        ChapterQueueItem queue_item = new ChapterQueueItem();
                        queue_item.setArrId(String.valueOf(item.getId()));
                        queue_item.setBookId(bookid);
                        queue_item.setChapterName(item.getChaptername());
                        queue_item.setChapterFilePath(item.getMp3Filepath());
                        queue_item.setIslock(item.getIslock());
                        queue_item.setChapter_num(item.getChapter_num());
                        queue_item.setDuration(item.getDuration());
                        queue_item.setBookfeetype(item.getBookfeetype());
                        queue_item.setIsvip(item.getIsvip());
                        addChapterItem(queue_item);
                    }
                    // isLoadMore "true" takes priority and posts "json_ok_loadmore". Otherwise an
                    // empty playPos posts "json_ok" and any other playPos posts "jsonokplay_" +
                    // playPos.
                    if (isLoadMore.equals("true")) {
                        Observable.timer(1, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(aLong -> EventBus.getDefault().post("json_ok_loadmore"));
                    } else if (playPos.equals("")) {
                        Observable.timer(1, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(aLong -> EventBus.getDefault().post("json_ok"));
                    } else {
                        final String isLoadMore1 = "jsonokplay_" + playPos;
                        Observable.timer(1, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(aLong -> EventBus.getDefault().post(isLoadMore1));
                    }
                }
            }

            @Override
            public void onFail() {
                super.onFail();
            }
        });
    }

    //标准 网络请求 章节列表，不清空列表
    public void getNetworkChapterInfo1(final String bookid, String startpos, final String version, String endpos,
                                      final String isLoadMore, final String isplaying) {
        // Appends to the queue as it stands, so two calls without clearing duplicate the chapters;
        // isplaying is not read.
        bookId = bookid;
        JsonObject json = new JsonObject();
        json.addProperty("bookid", bookid);
        json.addProperty("startpos", startpos);
        json.addProperty("endpos", endpos);
        json.addProperty("version", version);
        RestApi.getInstance().post("/bookchapterlist0813.php", json.toString(), new OnRequestResultForCommon() {
            @Override
            public void netUnlink() {
                super.netUnlink();
            }

            public void onSuccess(String result) {
                super.onSuccess(result);
                CatalogBean bean = new Gson().fromJson(result, CatalogBean.class);
                if (bean.getVersion().equals(version)) {
                    total = Integer.valueOf(bean.getData().getAllchapternum()).intValue();
                    List<CatalogBean.DataBean.ChapterArrayBean> list = bean.getData().getChapter_array();
                    Integer.valueOf(startpos).intValue();
                    for (CatalogBean.DataBean.ChapterArrayBean item : list) {
                        ChapterQueueItem queue_item = new ChapterQueueItem();
                        queue_item.setArrId(String.valueOf(item.getId()));
                        queue_item.setBookId(bookid);
                        queue_item.setChapterName(item.getChaptername());
                        queue_item.setChapterFilePath(item.getMp3Filepath());
                        queue_item.setIslock(item.getIslock());
                        queue_item.setChapter_num(item.getChapter_num());
                        queue_item.setDuration(item.getDuration());
                        queue_item.setBookfeetype(item.getBookfeetype());
                        queue_item.setIsvip(item.getIsvip());
                        addChapterItem(queue_item);
                    }
                    final String isLoadMore1 = "jsonoknewInstance_" + isLoadMore;
                    Observable.timer(1, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aLong -> EventBus.getDefault().post(isLoadMore1));
                }
            }

            @Override
            public void onFail() {
                super.onFail();
            }
        });
    }

    public void getNextChapterArray(String bookid, String currentstartpos, String version, String nextendpos) {
    }

}
