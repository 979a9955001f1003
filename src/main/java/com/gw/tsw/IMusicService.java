/*
 * Defines the Binder contract for a remote playback service, with both ends of each cross-process
 * call. A client gets an IMusicService from Stub.asInterface. Inside the same process that is the
 * service object itself. Otherwise it is a Proxy, which writes the interface token and arguments
 * into a Parcel, sends them under a fixed integer transaction code, and reads back an exception
 * header and a result. On the service side Stub.onTransact checks the token, reads the arguments
 * in the same order, calls the matching abstract method and writes the result. When the remote
 * binder does not handle a code, Proxy falls back to a process-wide default implementation that
 * Stub.setDefaultImpl sets once; Default supplies a no-op one.
 */
package com.gw.tsw;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.gw.tsw.bean.Music;

import java.util.List;

/**
 * Every method declares RemoteException because a call through a Proxy crosses a process boundary.
 * Callers in the same process get the Stub subclass directly and see only what that implementation
 * throws.
 */
public interface IMusicService extends IInterface {
    /**
     * Service-side base class: a concrete service extends Stub and implements the abstract
     * IMusicService methods, and Stub turns incoming Binder transactions into those calls. It also
     * holds the client-side Proxy and the static default-implementation hook.
     */
    abstract class Stub extends Binder implements IMusicService {
        /**
         * Every Proxy call writes this as its interface token, onTransact checks it with
         * enforceInterface, and the constructor registers it for queryLocalInterface. Both
         * processes must use the same string or the calls fail.
         */
        private static final String DESCRIPTOR = "com.gw.tsw.IMusicService";
        /**
         * Transaction codes, one per interface method, running from 1 to 42 with no gaps. The
         * Proxy methods pass the same numbers as literals and onTransact uses them as case labels.
         * A code changed here must also change in both of those places and on both sides of the
         * connection.
         */
        static final int TRANSACTION_AudioSessionId = 24;
        static final int TRANSACTION_cancelAutoStop = 41;
        static final int TRANSACTION_clearQueue = 22;
        static final int TRANSACTION_delayedStop = 29;
        static final int TRANSACTION_getCurrentChapterName = 36;
        static final int TRANSACTION_getCurrentPosition = 14;
        static final int TRANSACTION_getDuration = 13;
        static final int TRANSACTION_getIsLoadIng = 39;
        static final int TRANSACTION_getLoginStopState = 28;
        static final int TRANSACTION_getPlayList = 20;
        static final int TRANSACTION_getPlayingMusic = 19;
        static final int TRANSACTION_getSongArtist = 18;
        static final int TRANSACTION_getSongName = 17;
        static final int TRANSACTION_getmBookId = 35;
        static final int TRANSACTION_isPause = 16;
        static final int TRANSACTION_isPlaying = 15;
        static final int TRANSACTION_isPrepared = 38;
        static final int TRANSACTION_next = 9;
        static final int TRANSACTION_nextPlay = 1;
        static final int TRANSACTION_pause = 6;
        static final int TRANSACTION_play = 4;
        static final int TRANSACTION_playCurrentPos = 37;
        static final int TRANSACTION_playMusic = 2;
        static final int TRANSACTION_playNewRes = 25;
        static final int TRANSACTION_playPause = 5;
        static final int TRANSACTION_playPlaylist = 3;
        static final int TRANSACTION_position = 12;
        static final int TRANSACTION_prev = 8;
        static final int TRANSACTION_removeFromQueue = 21;
        static final int TRANSACTION_seekTo = 11;
        static final int TRANSACTION_setAndRecordPlayPos = 26;
        static final int TRANSACTION_setChapterNumStop = 30;
        static final int TRANSACTION_setCur_bookinfo = 33;
        static final int TRANSACTION_setCur_bookname = 32;
        static final int TRANSACTION_setCur_bookpic = 31;
        static final int TRANSACTION_setIsLoadIng = 40;
        static final int TRANSACTION_setLoopMode = 10;
        static final int TRANSACTION_setPlaySpeed = 27;
        static final int TRANSACTION_setSeekToPos = 42;
        static final int TRANSACTION_setmBookId = 34;
        static final int TRANSACTION_showDesktopLyric = 23;
        static final int TRANSACTION_stop = 7;

        private static class Proxy implements IMusicService {
            /**
             * Static, so one fallback is shared by every Proxy in the process. It is read through
             * Stub.getDefaultImpl and can be set only once, by Stub.setDefaultImpl.
             */
            public static IMusicService sDefaultImpl;
            /**
             * Binder handed to asInterface; every transaction goes through it and asBinder returns
             * it.
             */
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Pattern for the value-returning calls: token, transact with code 24, then an
             * exception header followed by one int. Case 24 of onTransact writes that int on the
             * service side.
             */
            public int AudioSessionId() throws RemoteException {
                // Request and reply parcels come from the Parcel pool and go back in the finally
                // block on every path, including when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    int i;
                    // Must be written first, since onTransact calls enforceInterface before
                    // reading anything else.
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // transact returns false when the remote side did not handle the code. The
                    // reply is read when the call was handled, and also when it was not but no
                    // default is registered. Only an unhandled call with a registered default goes
                    // to the default instead.
                    if (this.mRemote.transact(24, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        // Rethrows in this process any exception the service side recorded in the
                        // reply. On success it consumes the header written by writeNoException, so
                        // the next read gets the int.
                        reply.readException();
                        i = reply.readInt();
                        return i;
                    }
                    // Fallback result from the registered default, for example 0 when that default
                    // is a Default instance.
                    i = Stub.getDefaultImpl().AudioSessionId();
                    return i;
                } finally {
                    // Reply is recycled before data, and neither parcel may be touched afterwards.
                    // That is why each result is copied into a local before the return.
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Void calls follow the same path as AudioSessionId but read only the exception
             * header. They still block until the service has finished the call and still surface
             * its exceptions.
             */
            public void cancelAutoStop() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(41, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().cancelAutoStop();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void clearQueue() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(22, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().clearQueue();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The int argument goes after the token and before transact, and case 29 reads it back
             * with a single readInt. Adding a parameter means changing both sides in the same
             * order. The same int goes unchanged to the default implementation.
             */
            public void delayedStop(int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(i);
                    if (this.mRemote.transact(29, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().delayedStop(i);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The reply string may be null: writeString on the service side and readString here
             * carry a null across as null.
             */
            public String getCurrentChapterName() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    String str;
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(36, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        str = reply.readString();
                        return str;
                    }
                    str = Stub.getDefaultImpl().getCurrentChapterName();
                    return str;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 14; returns the int that case 14 writes from the service's getCurrentPosition.
             */
            public int getCurrentPosition() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    int i;
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(14, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        i = reply.readInt();
                        return i;
                    }
                    i = Stub.getDefaultImpl().getCurrentPosition();
                    return i;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int getDuration() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    int i;
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(13, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        i = reply.readInt();
                        return i;
                    }
                    i = Stub.getDefaultImpl().getDuration();
                    return i;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Booleans travel as ints. z starts true and is cleared only when the reply int is 0,
             * so any nonzero value, such as the 1 written by case 39, yields true.
             */
            public boolean getIsLoadIng() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean z = true;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Same routing rule as the other calls, held in a local so that both branches
                    // can share the single return below.
                    boolean handled = this.mRemote.transact(39, data, reply, 0) || Stub.getDefaultImpl() == null;
                    if (handled) {
                        reply.readException();
                        if (reply.readInt() == 0) {
                            z = false;
                        }
                    } else {
                        z = Stub.getDefaultImpl().getIsLoadIng();
                    }
                    return z;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 28, decoded like getIsLoadIng: 0 gives false, anything else true.
             */
            public boolean getLoginStopState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean z = true;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    boolean handled = this.mRemote.transact(28, data, reply, 0) || Stub.getDefaultImpl() == null;
                    if (handled) {
                        reply.readException();
                        if (reply.readInt() == 0) {
                            z = false;
                        }
                    } else {
                        z = Stub.getDefaultImpl().getLoginStopState();
                    }
                    return z;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Not declared by IMusicService; returns the same token that every call writes.
             */
            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            /**
             * Rebuilt with Music.CREATOR from the count and items that case 20 wrote with
             * writeTypedList. A null list on the service side arrives as null rather than empty,
             * so callers must handle both.
             */
            public List<Music> getPlayList() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    List<Music> list;
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(20, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        list = reply.createTypedArrayList(Music.CREATOR);
                        return list;
                    }
                    list = Stub.getDefaultImpl().getPlayList();
                    return list;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Case 19 writes a presence int before the object: 1 followed by the Music, or 0 alone
             * for null. The int is read first to keep the parcel position aligned, and a 0 gives
             * null without touching Music.CREATOR.
             */
            public Music getPlayingMusic() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    Music music;
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(19, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() != 0) {
                            music = Music.CREATOR.createFromParcel(reply);
                        } else {
                            music = null;
                        }
                        return music;
                    }
                    music = Stub.getDefaultImpl().getPlayingMusic();
                    return music;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getSongArtist() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    String str;
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(18, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        str = reply.readString();
                        return str;
                    }
                    str = Stub.getDefaultImpl().getSongArtist();
                    return str;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 17; a null name from the service arrives as null.
             */
            public String getSongName() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    String str;
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(17, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        str = reply.readString();
                        return str;
                    }
                    str = Stub.getDefaultImpl().getSongName();
                    return str;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 35; the string is read the same way as getSongName, so null round-trips.
             */
            public String getmBookId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    String str;
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(35, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        str = reply.readString();
                        return str;
                    }
                    str = Stub.getDefaultImpl().getmBookId();
                    return str;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Starts false and becomes true on any nonzero reply int. The mapping matches
             * getIsLoadIng even though the starting value differs.
             */
            public boolean isPause() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean z = false;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    boolean handled = this.mRemote.transact(16, data, reply, 0) || Stub.getDefaultImpl() == null;
                    if (handled) {
                        reply.readException();
                        if (reply.readInt() != 0) {
                            z = true;
                        }
                    } else {
                        z = Stub.getDefaultImpl().isPause();
                    }
                    return z;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 15, decoded like isPause: 0 gives false, anything else true.
             */
            public boolean isPlaying() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean z = false;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    boolean handled = this.mRemote.transact(15, data, reply, 0) || Stub.getDefaultImpl() == null;
                    if (handled) {
                        reply.readException();
                        if (reply.readInt() != 0) {
                            z = true;
                        }
                    } else {
                        z = Stub.getDefaultImpl().isPlaying();
                    }
                    return z;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 38; z starts true as in getIsLoadIng, so only a reply int of 0 yields false.
             */
            public boolean isPrepared() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean z = true;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    boolean handled = this.mRemote.transact(38, data, reply, 0) || Stub.getDefaultImpl() == null;
                    if (handled) {
                        reply.readException();
                        if (reply.readInt() == 0) {
                            z = false;
                        }
                    } else {
                        z = Stub.getDefaultImpl().isPrepared();
                    }
                    return z;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 9 with no arguments; what it changes is left entirely to the service's
             * implementation.
             */
            public void next() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(9, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().next();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * A Music argument goes out with a presence int: 1 followed by the object's own
             * writeToParcel output, or 0 alone when music is null. Case 1 reads the int first and
             * only then calls Music.CREATOR, so both sides must keep this order.
             */
            public void nextPlay(Music music) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (music != null) {
                        data.writeInt(1);
                        // Flags 0 here; the reply path for Music in case 19 passes 1 instead.
                        music.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.mRemote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().nextPlay(music);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void pause() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(6, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().pause();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Single int argument; case 4 reads it back and passes it straight to play.
             */
            public void play(int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(i);
                    if (this.mRemote.transact(4, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().play(i);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void playCurrentPos() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(37, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().playCurrentPos();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same Music encoding as nextPlay but under code 2, so the service runs playMusic
             * instead.
             */
            public void playMusic(Music music) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (music != null) {
                        data.writeInt(1);
                        music.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.mRemote.transact(2, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().playMusic(music);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Two strings, written in parameter order. Case 25 reads them with two readString
             * calls in that same order, so swapping the writes would swap the arguments the
             * service receives. Either may be null.
             */
            public void playNewRes(String str, String str2) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(str);
                    data.writeString(str2);
                    if (this.mRemote.transact(25, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().playNewRes(str, str2);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void playPause() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(5, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().playPause();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Three arguments in fixed order: the list (a count then the items, or a null marker
             * for a null list), then the int, then the string. Case 3 reads them in that order;
             * for example, a two-item list, 1 and a string arrive as the same three values.
             */
            public void playPlaylist(List<Music> list, int i, String str) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Each element is written with its own writeToParcel, which is the layout
                    // createTypedArrayList(Music.CREATOR) in case 3 expects.
                    data.writeTypedList(list);
                    data.writeInt(i);
                    data.writeString(str);
                    if (this.mRemote.transact(3, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().playPlaylist(list, i, str);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 12; returns the int that case 12 writes from the service's position method.
             */
            public int position() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    int i;
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(12, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        i = reply.readInt();
                        return i;
                    }
                    i = Stub.getDefaultImpl().position();
                    return i;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 8 with no arguments, the counterpart of next on code 9.
             */
            public void prev() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(8, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().prev();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Int argument, read back by case 21.
             */
            public void removeFromQueue(int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(i);
                    if (this.mRemote.transact(21, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().removeFromQueue(i);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * seekTo sends an int, while setSeekToPos on code 42 sends a long; the two cannot be
             * swapped on the wire.
             */
            public void seekTo(int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(i);
                    if (this.mRemote.transact(11, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().seekTo(i);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void setAndRecordPlayPos(int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(i);
                    if (this.mRemote.transact(26, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().setAndRecordPlayPos(i);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void setChapterNumStop(int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(i);
                    if (this.mRemote.transact(30, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().setChapterNumStop(i);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void setCur_bookinfo(String str) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(str);
                    if (this.mRemote.transact(33, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().setCur_bookinfo(str);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void setCur_bookname(String str) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(str);
                    if (this.mRemote.transact(32, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().setCur_bookname(str);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void setCur_bookpic(String str) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(str);
                    if (this.mRemote.transact(31, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().setCur_bookpic(str);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * A boolean goes out as 1 or 0; case 40 turns any nonzero value back into true.
             */
            public void setIsLoadIng(boolean z) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(z ? 1 : 0);
                    if (this.mRemote.transact(40, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().setIsLoadIng(z);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void setLoopMode(int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(i);
                    if (this.mRemote.transact(10, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().setLoopMode(i);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void setPlaySpeed(int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(i);
                    if (this.mRemote.transact(27, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().setPlaySpeed(i);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The only call with a long argument. writeLong here must pair with readLong in case
             * 42; reading it as an int would lose the upper 32 bits.
             */
            public void setSeekToPos(long j) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeLong(j);
                    if (this.mRemote.transact(42, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().setSeekToPos(j);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void setmBookId(String str) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(str);
                    if (this.mRemote.transact(34, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().setmBookId(str);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Boolean sent as 1 or 0, like setIsLoadIng but under code 23.
             */
            public void showDesktopLyric(boolean z) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(z ? 1 : 0);
                    if (this.mRemote.transact(23, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().showDesktopLyric(z);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 7; like the other void calls, it returns only after the service's stop has run,
             * and rethrows its exceptions here.
             */
            public void stop() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(7, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().stop();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface finds
         * it when the caller is in the same process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. If the binder is a Stub registered in this process, the
         * service object itself is returned and calls skip parceling entirely. Any other binder is
         * wrapped in a new Proxy.
         */
        public static IMusicService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface localInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // The instanceof check covers an object registered under the same descriptor that does
            // not implement IMusicService; such an object is also wrapped in a Proxy.
            if (localInterface == null || !(localInterface instanceof IMusicService)) {
                return new Proxy(iBinder);
            }
            return (IMusicService) localInterface;
        }

        /**
         * Returns null until setDefaultImpl has succeeded.
         */
        public static IMusicService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Succeeds only once. A second call, or a call with null, leaves the current value in
         * place and returns false. Because the field is static, the chosen fallback applies to
         * every Proxy in the process.
         */
        public static boolean setDefaultImpl(IMusicService iMusicService) {
            if (Proxy.sDefaultImpl != null || iMusicService == null) {
                return false;
            }
            Proxy.sDefaultImpl = iMusicService;
            return true;
        }

        /**
         * The Stub is its own Binder, so it returns itself.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Runs on the service side for each incoming call; i is the transaction code, parcel the
         * request and parcel2 the reply. Each case checks the token, reads arguments in the order
         * the matching Proxy method wrote them, calls the abstract method, then writes the
         * exception header and any result. Returning true marks the code as handled, which makes
         * the Proxy read the reply instead of using its default.
         */
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            String str = DESCRIPTOR;
            boolean flag;
            boolean state;
            // One reserved code skips the switch: for it the descriptor string is written to the
            // reply and the call counts as handled, without a token check.
            if (i != 1598968902) {
                switch (i) {
                    case 1:
                        // Rejects requests whose first field is not this descriptor before any
                        // argument is read.
                        parcel.enforceInterface(str);
                        // Presence int first: 0 passes a null Music, otherwise the following bytes
                        // are read with Music.CREATOR.
                        nextPlay(parcel.readInt() != 0 ? Music.CREATOR.createFromParcel(parcel) : null);
                        parcel2.writeNoException();
                        return true;
                    case 2:
                        parcel.enforceInterface(str);
                        playMusic(parcel.readInt() != 0 ? Music.CREATOR.createFromParcel(parcel) : null);
                        parcel2.writeNoException();
                        return true;
                    case 3:
                        parcel.enforceInterface(str);
                        // Java evaluates arguments left to right, so the list, the int and the
                        // string are read in the order Proxy.playPlaylist wrote them.
                        playPlaylist(parcel.createTypedArrayList(Music.CREATOR), parcel.readInt(), parcel.readString());
                        parcel2.writeNoException();
                        return true;
                    case 4:
                        parcel.enforceInterface(str);
                        play(parcel.readInt());
                        parcel2.writeNoException();
                        return true;
                    case 5:
                        parcel.enforceInterface(str);
                        playPause();
                        parcel2.writeNoException();
                        return true;
                    case 6:
                        parcel.enforceInterface(str);
                        pause();
                        parcel2.writeNoException();
                        return true;
                    case 7:
                        parcel.enforceInterface(str);
                        stop();
                        parcel2.writeNoException();
                        return true;
                    case 8:
                        parcel.enforceInterface(str);
                        prev();
                        parcel2.writeNoException();
                        return true;
                    case 9:
                        parcel.enforceInterface(str);
                        next();
                        parcel2.writeNoException();
                        return true;
                    case 10:
                        parcel.enforceInterface(str);
                        setLoopMode(parcel.readInt());
                        parcel2.writeNoException();
                        return true;
                    case 11:
                        parcel.enforceInterface(str);
                        seekTo(parcel.readInt());
                        parcel2.writeNoException();
                        return true;
                    case 12:
                        parcel.enforceInterface(str);
                        // The code parameter i is reused to hold the result, since it is not
                        // needed once the case is chosen.
                        i = position();
                        parcel2.writeNoException();
                        // The result goes after the exception header, which is the order
                        // Proxy.position reads them in.
                        parcel2.writeInt(i);
                        return true;
                    case 13:
                        parcel.enforceInterface(str);
                        i = getDuration();
                        parcel2.writeNoException();
                        parcel2.writeInt(i);
                        return true;
                    case 14:
                        parcel.enforceInterface(str);
                        i = getCurrentPosition();
                        parcel2.writeNoException();
                        parcel2.writeInt(i);
                        return true;
                    case 15:
                        parcel.enforceInterface(str);
                        flag = isPlaying();
                        parcel2.writeNoException();
                        // Booleans are written as 1 or 0, which the Proxy maps back with a zero
                        // test.
                        parcel2.writeInt(flag ? 1 : 0);
                        return true;
                    case 16:
                        parcel.enforceInterface(str);
                        flag = isPause();
                        parcel2.writeNoException();
                        parcel2.writeInt(flag ? 1 : 0);
                        return true;
                    case 17:
                        parcel.enforceInterface(str);
                        String songName = getSongName();
                        parcel2.writeNoException();
                        parcel2.writeString(songName);
                        return true;
                    case 18:
                        parcel.enforceInterface(str);
                        String songArtist = getSongArtist();
                        parcel2.writeNoException();
                        parcel2.writeString(songArtist);
                        return true;
                    case 19:
                        parcel.enforceInterface(str);
                        Music playingMusic = getPlayingMusic();
                        parcel2.writeNoException();
                        if (playingMusic != null) {
                            parcel2.writeInt(1);
                            // Flag 1 is passed when writing the returned Music, while the request
                            // side in Proxy passes 0.
                            playingMusic.writeToParcel(parcel2, 1);
                        } else {
                            parcel2.writeInt(0);
                        }
                        return true;
                    case 20:
                        parcel.enforceInterface(str);
                        List<Music> playList = getPlayList();
                        parcel2.writeNoException();
                        // Writes the count then each item, or a null marker if playList is null;
                        // Proxy.getPlayList rebuilds it with createTypedArrayList.
                        parcel2.writeTypedList(playList);
                        return true;
                    case 21:
                        parcel.enforceInterface(str);
                        removeFromQueue(parcel.readInt());
                        parcel2.writeNoException();
                        return true;
                    case 22:
                        parcel.enforceInterface(str);
                        clearQueue();
                        parcel2.writeNoException();
                        return true;
                    case 23:
                        parcel.enforceInterface(str);
                        // Any nonzero int becomes true.
                        showDesktopLyric(parcel.readInt() != 0);
                        parcel2.writeNoException();
                        return true;
                    case 24:
                        parcel.enforceInterface(str);
                        i = AudioSessionId();
                        parcel2.writeNoException();
                        parcel2.writeInt(i);
                        return true;
                    case 25:
                        parcel.enforceInterface(str);
                        // The first string read becomes the first parameter, matching the write
                        // order in Proxy.playNewRes.
                        playNewRes(parcel.readString(), parcel.readString());
                        parcel2.writeNoException();
                        return true;
                    case 26:
                        parcel.enforceInterface(str);
                        setAndRecordPlayPos(parcel.readInt());
                        parcel2.writeNoException();
                        return true;
                    case 27:
                        parcel.enforceInterface(str);
                        setPlaySpeed(parcel.readInt());
                        parcel2.writeNoException();
                        return true;
                    case 28:
                        parcel.enforceInterface(str);
                        flag = getLoginStopState();
                        parcel2.writeNoException();
                        parcel2.writeInt(flag ? 1 : 0);
                        return true;
                    case 29:
                        parcel.enforceInterface(str);
                        delayedStop(parcel.readInt());
                        parcel2.writeNoException();
                        return true;
                    case 30:
                        parcel.enforceInterface(str);
                        setChapterNumStop(parcel.readInt());
                        parcel2.writeNoException();
                        return true;
                    case 31:
                        parcel.enforceInterface(str);
                        setCur_bookpic(parcel.readString());
                        parcel2.writeNoException();
                        return true;
                    case 32:
                        parcel.enforceInterface(str);
                        setCur_bookname(parcel.readString());
                        parcel2.writeNoException();
                        return true;
                    case 33:
                        parcel.enforceInterface(str);
                        setCur_bookinfo(parcel.readString());
                        parcel2.writeNoException();
                        return true;
                    case 34:
                        parcel.enforceInterface(str);
                        setmBookId(parcel.readString());
                        parcel2.writeNoException();
                        return true;
                    case 35:
                        parcel.enforceInterface(str);
                        // str2 is declared here and reused by case 36, since a variable declared
                        // in a switch case stays in scope for the cases after it.
                        String str2 = getmBookId();
                        parcel2.writeNoException();
                        parcel2.writeString(str2);
                        return true;
                    case 36:
                        parcel.enforceInterface(str);
                        // Assigned before it is read, as Java requires for the variable declared
                        // in case 35.
                        str2 = getCurrentChapterName();
                        parcel2.writeNoException();
                        parcel2.writeString(str2);
                        return true;
                    case 37:
                        parcel.enforceInterface(str);
                        playCurrentPos();
                        parcel2.writeNoException();
                        return true;
                    case 38:
                        parcel.enforceInterface(str);
                        state = isPrepared();
                        parcel2.writeNoException();
                        parcel2.writeInt(state ? 1 : 0);
                        return true;
                    case 39:
                        parcel.enforceInterface(str);
                        state = getIsLoadIng();
                        parcel2.writeNoException();
                        parcel2.writeInt(state ? 1 : 0);
                        return true;
                    case 40:
                        parcel.enforceInterface(str);
                        setIsLoadIng(parcel.readInt() != 0);
                        parcel2.writeNoException();
                        return true;
                    case 41:
                        parcel.enforceInterface(str);
                        cancelAutoStop();
                        parcel2.writeNoException();
                        return true;
                    case 42:
                        parcel.enforceInterface(str);
                        // readLong matches the writeLong in Proxy.setSeekToPos.
                        setSeekToPos(parcel.readLong());
                        parcel2.writeNoException();
                        return true;
                    default:
                        // Unknown codes go to Binder.onTransact, which returns false for codes it
                        // does not handle. A false result makes the calling Proxy use its default
                        // implementation if one is set.
                        return super.onTransact(i, parcel, parcel2, i2);
                }
            }
            // This reply holds only the descriptor, with no exception header in front of it.
            parcel2.writeString(str);
            return true;
        }
    }

    /**
     * Transaction code 24; the result crosses the process boundary as one int.
     */
    int AudioSessionId() throws RemoteException;

    void cancelAutoStop() throws RemoteException;

    void clearQueue() throws RemoteException;

    /**
     * Code 29; the int argument is sent unchanged.
     */
    void delayedStop(int i) throws RemoteException;

    String getCurrentChapterName() throws RemoteException;

    int getCurrentPosition() throws RemoteException;

    int getDuration() throws RemoteException;

    boolean getIsLoadIng() throws RemoteException;

    boolean getLoginStopState() throws RemoteException;

    /**
     * Code 20; a remote caller may get null as well as an empty list, since a null list is carried
     * across as null.
     */
    List<Music> getPlayList() throws RemoteException;

    /**
     * Code 19; a null result is carried by a 0 presence int.
     */
    Music getPlayingMusic() throws RemoteException;

    String getSongArtist() throws RemoteException;

    String getSongName() throws RemoteException;

    String getmBookId() throws RemoteException;

    boolean isPause() throws RemoteException;

    boolean isPlaying() throws RemoteException;

    boolean isPrepared() throws RemoteException;

    void next() throws RemoteException;

    /**
     * Code 1; music may be null, which crosses as a 0 presence int.
     */
    void nextPlay(Music music) throws RemoteException;

    void pause() throws RemoteException;

    void play(int i) throws RemoteException;

    void playCurrentPos() throws RemoteException;

    void playMusic(Music music) throws RemoteException;

    void playNewRes(String str, String str2) throws RemoteException;

    void playPause() throws RemoteException;

    /**
     * Code 3; the list, the int and the string cross in that order.
     */
    void playPlaylist(List<Music> list, int i, String str) throws RemoteException;

    int position() throws RemoteException;

    void prev() throws RemoteException;

    void removeFromQueue(int i) throws RemoteException;

    void seekTo(int i) throws RemoteException;

    void setAndRecordPlayPos(int i) throws RemoteException;

    void setChapterNumStop(int i) throws RemoteException;

    void setCur_bookinfo(String str) throws RemoteException;

    void setCur_bookname(String str) throws RemoteException;

    void setCur_bookpic(String str) throws RemoteException;

    void setIsLoadIng(boolean z) throws RemoteException;

    void setLoopMode(int i) throws RemoteException;

    void setPlaySpeed(int i) throws RemoteException;

    /**
     * Code 42; the value is carried as a full 64-bit long.
     */
    void setSeekToPos(long j) throws RemoteException;

    void setmBookId(String str) throws RemoteException;

    /**
     * Code 23; the flag crosses as 1 or 0.
     */
    void showDesktopLyric(boolean z) throws RemoteException;

    void stop() throws RemoteException;

    /**
     * Fallback implementation: every query returns 0, false or null and every command does
     * nothing. Once registered through Stub.setDefaultImpl, a Proxy returns its results when the
     * remote side does not handle a code; AudioSessionId then gives 0, for example.
     */
    class Default implements IMusicService {
        public int AudioSessionId() throws RemoteException {
            return 0;
        }

        /**
         * No binder backs this object, so it returns null; passing that to asInterface yields
         * null.
         */
        public IBinder asBinder() {
            return null;
        }

        public void cancelAutoStop() throws RemoteException {
        }

        public void clearQueue() throws RemoteException {
        }

        public void delayedStop(int i) throws RemoteException {
        }

        /**
         * This null reaches Proxy callers unchanged, so they must accept null strings from
         * getCurrentChapterName, getSongArtist, getSongName and getmBookId.
         */
        public String getCurrentChapterName() throws RemoteException {
            return null;
        }

        public int getCurrentPosition() throws RemoteException {
            return 0;
        }

        public int getDuration() throws RemoteException {
            return 0;
        }

        public boolean getIsLoadIng() throws RemoteException {
            return false;
        }

        public boolean getLoginStopState() throws RemoteException {
            return false;
        }

        /**
         * Returns null, not an empty list.
         */
        public List<Music> getPlayList() throws RemoteException {
            return null;
        }

        public Music getPlayingMusic() throws RemoteException {
            return null;
        }

        public String getSongArtist() throws RemoteException {
            return null;
        }

        public String getSongName() throws RemoteException {
            return null;
        }

        public String getmBookId() throws RemoteException {
            return null;
        }

        public boolean isPause() throws RemoteException {
            return false;
        }

        public boolean isPlaying() throws RemoteException {
            return false;
        }

        public boolean isPrepared() throws RemoteException {
            return false;
        }

        public void next() throws RemoteException {
        }

        public void nextPlay(Music music) throws RemoteException {
        }

        public void pause() throws RemoteException {
        }

        public void play(int i) throws RemoteException {
        }

        public void playCurrentPos() throws RemoteException {
        }

        public void playMusic(Music music) throws RemoteException {
        }

        public void playNewRes(String str, String str2) throws RemoteException {
        }

        public void playPause() throws RemoteException {
        }

        /**
         * Ignores the list, index and string entirely; no element is read.
         */
        public void playPlaylist(List<Music> list, int i, String str) throws RemoteException {
        }

        public int position() throws RemoteException {
            return 0;
        }

        public void prev() throws RemoteException {
        }

        public void removeFromQueue(int i) throws RemoteException {
        }

        public void seekTo(int i) throws RemoteException {
        }

        public void setAndRecordPlayPos(int i) throws RemoteException {
        }

        public void setChapterNumStop(int i) throws RemoteException {
        }

        public void setCur_bookinfo(String str) throws RemoteException {
        }

        public void setCur_bookname(String str) throws RemoteException {
        }

        public void setCur_bookpic(String str) throws RemoteException {
        }

        public void setIsLoadIng(boolean z) throws RemoteException {
        }

        public void setLoopMode(int i) throws RemoteException {
        }

        public void setPlaySpeed(int i) throws RemoteException {
        }

        public void setSeekToPos(long j) throws RemoteException {
        }

        public void setmBookId(String str) throws RemoteException {
        }

        public void showDesktopLyric(boolean z) throws RemoteException {
        }

        /**
         * A no-op like every void method here, so a command that goes to the fallback has no
         * effect and raises no error.
         */
        public void stop() throws RemoteException {
        }
    }
}
