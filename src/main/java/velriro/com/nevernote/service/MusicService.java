package velriro.com.nevernote.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.palette.graphics.Palette;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;

import velriro.com.nevernote.MainActivity;
import velriro.com.nevernote.R;
import velriro.com.nevernote.db.ShreadDB;
import velriro.com.nevernote.item.MusicUtils;
import velriro.com.nevernote.model.Song;

/**
 * This is the Music Service. When its onCreate() method is called it loads the songs and prepares
 * the player in the background; it runs independently without needing any fragment or
 * activity.
 */


public class MusicService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    /**
     * The list, player and position are static, so they outlive a single service instance;
     * onCreate reuses whatever is already there and only loads or creates what is still null.
     */
    private static ArrayList<Song> mArSongList;// the songs array list
    private static MediaPlayer mMediaPlayer; //for playing music objects
    /**
     * -1 means no song is selected; every other value is an index into mArSongList.
     */
    private static int mPosition = -1;
    public static final String ACTION_PLAY = "velriro.jp.or.senori.Play";
    public static final String ACTION_PREV = "velriro.jp.or.senori.PREV";
    public static final String ACTION_NEXT = "velriro.jp.or.senori.NEXT";
    public static final String ACTION_CLOSE = "velriro.jp.or.senori.CLOSE";
    private Uri uri;
    private NotificationManager nm;
    private SecureRandom mRandom;
    private IBinder mBinder = new MusicBinder();
    private MediaSessionCompat mSession = null;
    // Picasso holds a Target only weakly, so the service keeps the one it is waiting on.
    private Target mTarget;
    public static final String ACTION_MUSIC_POSITION = "velriro.jp.or.senori.ACTION_MUSIC_POSITION";
    public static final String ACTION_MUSIC_ISPLAYING = "velriro.jp.or.senori.ACTION_MUSIC_ISPLAYING";

    @Override
    public void onCreate() {
        super.onCreate();

            /*mArSongList is  ArrayList(dynamic array) that contains the songs from mediastore*/
        if (mArSongList == null) {
            mArSongList = MusicUtils.getAllSongs(MusicService.this,
                    MediaStore.Audio.Media.IS_MUSIC + "=1");
        }
        // Select the first song only when nothing is selected yet and the list has songs.
        if (mArSongList.size() > 0 && mPosition == -1) {
            mPosition = 0;
        }
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer(); // create a object of mediaplayer
            // Keeps the CPU running while music plays with the screen off.
            mMediaPlayer.setWakeMode(MusicService.this, PowerManager.PARTIAL_WAKE_LOCK); // set the player WAKE mode
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnErrorListener(this);
            if (mPosition >= 0) {
                mMediaPlayer.reset(); //reset the player
                uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        mArSongList.get(mPosition).getId());
                try {
                    mMediaPlayer.setDataSource(MusicService.this, uri); //find the path to play
                    mMediaPlayer.setOnPreparedListener(this);
                    mMediaPlayer.prepare();// prepare player to play
                } catch (Exception e) {
                }
            }
        }
        mRandom = new SecureRandom();// create new random object
        setUpMediaSession();
        notificationChannel();
        // Clears any foreground state left from an earlier instance before a notification is
        // built.
        stopForeground(true);
        // The headset action reaches the receiver but has no case in its switch, so it is ignored.
        registerReceiver(receiver, new IntentFilter("android.intent.action.HEADSET_PLUG"));
        registerReceiver(receiver, new IntentFilter(ACTION_PREV));
        registerReceiver(receiver, new IntentFilter(ACTION_PLAY));
        registerReceiver(receiver, new IntentFilter(ACTION_NEXT));
        registerReceiver(receiver, new IntentFilter(ACTION_CLOSE));
        putPosition();
        putIsPlaying();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        nm.cancel(1);
        stopSelf();
        unregisterReceiver(receiver);
        // Ends the process, so the static list, player and position do not survive a close.
        System.exit(0);
    }

    @Override
    public IBinder onBind(Intent intent) {
        putPosition();
        putIsPlaying();
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning false means onRebind is never called; later binds reuse the binder without
        // running the broadcasts in onBind.
        return false;
    }

    /**
     * BroadcastReceiver called by the notification actions
     * If the action is equals to one of the below then the respective method call to perform the actions
     * NEXT ,CLOSE ,PLAY , PREV ,
     * Any other action is ignored
     */

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case ACTION_NEXT:
                    onNext();
                    break;
                case ACTION_CLOSE:
                    // Runs onDestroy directly, which cancels the notification, unregisters this
                    // receiver and ends the whole process through System.exit(0).
                    onDestroy();
                    break;
                case ACTION_PLAY:
                    onPlay();
                    break;
                case ACTION_PREV:
                    onPriv();
                    break;
            }
        }
    };

    /**
     * Called when a song has finished playing
     * Depending on the saved repeat mode it plays the next song or repeats the current one
     */
    @Override
    public void onCompletion(MediaPlayer mp) {

        // Repeat mode from ShreadDB: 0 and 1 both advance to the next song (mode 0 only while
        // mPosition is inside the list), any other value replays the current song.
        if (new ShreadDB(MusicService.this).getInteger() == 0) {
            if (mPosition < mArSongList.size()) {
                // The player has completed and is not playing, so onNext only moves the position
                // and onStart then loads and plays it. From the last index, e.g. 4 of 5 songs, it
                // wraps to 0.
                onNext();
                onStart();
            } else {
                mp.stop();
                try {
                    mp.prepare();
                } catch (IllegalStateException | IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (new ShreadDB(MusicService.this).getInteger() == 1) {
            onNext();
            onStart();
        } else {
            mp.start();
        }
        putIsPlaying();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
            putPosition();
            // Broadcast state and rebuild the notification once a track is ready.
            putIsPlaying();
            onNotification();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (what == -38) {
            Log.e("error", "error");
        }
        // Returning false makes MediaPlayer call onCompletion after an error.
        return false;
    }

    /**
     * This method is to start the song
     * reset the media player, set the uri of the media resource as its data source, then prepare and start it
     */
    private void onStart() {
        if (mPosition != -1) {
            // setDataSource is only valid on an idle player, so reset comes first.
            mMediaPlayer.reset();

            uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    mArSongList.get(mPosition).getId());
            try {
                mMediaPlayer.setDataSource(MusicService.this, uri);
                mMediaPlayer.setOnPreparedListener(this);
                // prepare() is synchronous; a failure here is swallowed and the position and play
                // state are still broadcast.
                mMediaPlayer.prepare();
                mMediaPlayer.start();
                mMediaPlayer.setOnCompletionListener(this);
            } catch (Exception e) {
            }
            putPosition();
            putIsPlaying();
        }
    }

    /**
     * This method is to pause and start  the song  base upon the media state
     * If the media is playing mediaplayer is paused
     * if the media is paused mediaplayer is resumed
     * otherwise the current song is started from the beginning
     */
    public void onPlay() {
            if (mArSongList.size() != 0) {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                    onNotification();
                    stopForeground(false);
                } else if ((mMediaPlayer.getCurrentPosition() > 127)
                        && (mMediaPlayer.getCurrentPosition() != mMediaPlayer.getDuration())) {
                    mMediaPlayer.start();
                    onNotification();

                } else {
                    onStart();
                }
            }
        putIsPlaying();
    }

    /**
     * This method is play the next song on list
     * if the randomSong boolean is true then set the next song RANDOMLY for the song
     * if it is false move to the next position, wrapping around to the first song
     */
    public void onNext() {
        if (mArSongList.size() != 0) {
            if (mPosition != -1) {
                // While playing, the new song starts at once; otherwise only the position and
                // notification change, and the player keeps the earlier track until onStart loads
                // the new one.
                if (mMediaPlayer.isPlaying()) {
                    if (new ShreadDB(MusicService.this).getBoolean()) {
                        // Random picks may return the current index again.
                        mPosition = mRandom.nextInt(mArSongList.size());

                    } else {
                        // Wraps from the last index to 0, e.g. 5 songs: 4 -> 0, 2 -> 3.
                        mPosition = (mPosition == mArSongList.size() - 1) ? 0 : ++mPosition;
                    }
                    onStart();
                    return;
                } else {
                    if (new ShreadDB(MusicService.this).getBoolean()) {
                        mPosition = mRandom.nextInt(mArSongList.size());

                    } else {
                        mPosition = (mPosition == mArSongList.size() - 1) ? 0 : ++mPosition;
                    }
                }
                putPosition();
                putIsPlaying();
                onNotification();
            }
            mMediaPlayer.seekTo(0);
        }
    }

    /**
     * This method is going back to the previous song
     * Back to the previous song by subtracting one from the current position of the song
     */
    public void onPriv() {
        if (mArSongList.size() != 0) {
            if (mMediaPlayer.isPlaying()) {
               // Wraps from 0 to the last index, e.g. 5 songs: 0 -> 4.
               mPosition = (mPosition == 0) ? (mArSongList.size() - 1) : --mPosition;
                onStart();
            } else {
                mPosition = (mPosition == 0) ? (mArSongList.size() - 1) : --mPosition;
                putPosition();
                putIsPlaying();
            }
            onNotification();
        }
        mMediaPlayer.seekTo(0);
    }

    /**
     * This method is to set the position of the song and play it
     *
     * @param position position of the song
     */
    public void setSong(int position) {
        // The shared position is not checked against the list size.
        mPosition = position;
        onStart();
    }

    /**
     * This method replaces the list of songs to be played
     *
     * @param list (ArrayList)
     */

    public void setList(ArrayList<Song> list) {
        // With no song selected, a list of the same size is treated as unchanged and not copied.
        if (mPosition == -1) {
            if (mArSongList.size() != list.size()) {
                mArSongList.clear();
                mArSongList.addAll(list);
            }
            if (mArSongList.size() != 0) {
                mPosition = 0;
                // The data source is set but the player is not prepared here.
                uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        mArSongList.get(mPosition).getId());
                try {
                    mMediaPlayer.setDataSource(MusicService.this, uri);
                    mMediaPlayer.setOnPreparedListener(this);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mMediaPlayer.seekTo(0);
            } else {
                mPosition = -1;
            }
        } else {
            // With a song selected, the list is replaced but mPosition is kept, so it now indexes
            // into the new list.
            mArSongList.clear();
            mArSongList.addAll(list);
        }
        putPosition();
        putIsPlaying();
    }

    /**
     * Returns the live shared list; changes made by the caller change the service's queue.
     */
    public static ArrayList<Song> getList() {
        return mArSongList;
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     * This static method returns a intent filter for the status broadcasts of this service
     * containing the actions ACTION_MUSIC_POSITION and ACTION_MUSIC_ISPLAYING
     */
    public static IntentFilter getMusicStatusIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_MUSIC_POSITION);
        filter.addAction(ACTION_MUSIC_ISPLAYING);
        return filter;
    }

    /**
     * Binder given to clients of the Music Play back service
     * its method returns the service object
     */

    public class MusicBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    public static MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    /**
     * This method is to send the position to the receiver by a broadcast
     * create  a intent put the position and send the position to the receiver
     */

    private void putPosition() {
        Intent intent = new Intent(ACTION_MUSIC_POSITION);
        intent.putExtra("position", mPosition);
        sendBroadcast(intent);
    }

    /**
     * This method is to put the isPlaying state  of the song boolean value as key and value
     * create  a intent put the isPlaying state  the receiver
     */
    private void putIsPlaying() {
        Intent intent = new Intent(ACTION_MUSIC_ISPLAYING);
        // Reads the live player state, so call after the player has changed, not before.
        intent.putExtra("isplaying", mMediaPlayer.isPlaying());
        sendBroadcast(intent);
    }

    private void setUpMediaSession() {

        mSession = new MediaSessionCompat(getApplicationContext(), "music");
        mSession.setCallback(new MediaSessionCompat.Callback() {@Override
            public void onPause() {
                // onPlay toggles, so it is called only while playing.
                if (mMediaPlayer.isPlaying()) {
                    MusicService.this.onPlay();
                }
                updateMediaSession();
            }

            @Override
            public void onPlay() {
                MusicService.this.onPlay();
                updateMediaSession();
            }

            @Override
            public void onSeekTo(long pos) {
                mMediaPlayer.seekTo((int) pos);
            }
            @Override
            public void onSkipToNext() {
                onNext();
                updateMediaSession();
            }

            @Override
            public void onSkipToPrevious() {
                onPriv();
                updateMediaSession();
            }
            @Override
            public void onStop() {
                super.onStop();
                // Calls this callback's onPause, which pauses only while playing.
                onPause();
                updateMediaSession();
                mSession.setActive(false);
            }
        });

        // Lets the session receive hardware media buttons and transport controls from the lock
        // screen and notification.
        mSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mSession.setActive(true);
    }

    /**
     * The notification method is called when the song or its play state changes
     * load the album art into a bitmap and pass it to the method setNotification, which sends it to the notification manager
     * and starts the music service in the Foreground
     */
    private void onNotification() {
        // Picasso's into(Target) must be called on the main thread, so the load is posted there
        // even when this runs from a broadcast or player callback.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                Picasso.get()
                        .load(ContentUris
                                .withAppendedId(MainActivity.uri, mArSongList.get(mPosition).getAlbumId()))
                        .error(R.drawable.ic_albumart)
                        .into(mTarget = new Target());
            }
        });
        mainHandler.sendEmptyMessage(0);
    }

    /**
     * The notification method was Called by the method onNotification and pass the argument bitmap
     * Firstly we intialize the notificationbuilder and setStyel for the mediaplayer (i.e A android lockscreen media player layout)
     * Add different actionButtions the tontification such as (PlayPause,Next,Priv,closes)
     * Set the largeIcon to the bitmap pass as an argument
     * Set the colour of the notification and initialize the intent action (i.e intent was set to each action before initialization)
     * Construct the nofified object using a method Build and start the music service in the Foreground
     * If the music is not playing, the service leaves the Foreground but keeps the notification
     */

    private void setNotification(Bitmap bitmap) {
        PendingIntent prevIntent = PendingIntent.getBroadcast(
                this, 0, new Intent(ACTION_PREV), PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent nextIntent = PendingIntent.getBroadcast(
                this, 0, new Intent(ACTION_NEXT), PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent playIntent = PendingIntent.getBroadcast(
                this, 0, new Intent(ACTION_PLAY), PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent closeIntent = PendingIntent.getBroadcast(
                this, 0, new Intent(ACTION_CLOSE), PendingIntent.FLAG_UPDATE_CURRENT);
        // All five PendingIntents share request code 0 but stay distinct because their Intents
        // differ in action (or component), so FLAG_UPDATE_CURRENT does not merge them.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Must match the channel id created in notificationChannel(), or the notification has
            // no channel on API 26 and above.
            String id = "my_channel_01";
            builder = new NotificationCompat.Builder(this, id);
        } else {
            builder = new NotificationCompat.Builder(this);
        }

        androidx.media.app.NotificationCompat.MediaStyle style = new androidx.media.app.NotificationCompat.MediaStyle();

        // Indices refer to addAction order below: 0 previous, 1 play/pause, 2 next, 3 close.
        // Adding or reordering actions shifts what the compact view shows.
        style.setShowActionsInCompactView(0, 1, 2, 3);
        style.setMediaSession(mSession.getSessionToken());


        builder.setStyle(style);
        // Color below comes from the album art's vibrant swatch, falling back to #403f4d when
        // Palette finds none.
        builder.setColorized(true);
        builder.setShowWhen(false);
        builder.addAction(R.drawable.ic_skip_previous_white_36dp, "", prevIntent);
        if (mMediaPlayer.isPlaying()) {
            builder.setSmallIcon(R.drawable.ic_play_circle_outline_white_48dp);
            builder.addAction(R.drawable.ic_media_pause_dark, "", playIntent);
        } else {
            builder.setSmallIcon(R.drawable.ic_pause_circle_outline_white_48dp);
            builder.addAction(R.drawable.ic_media_play_dark, "", playIntent);
        }

        builder.addAction(R.drawable.ic_skip_next_white_36dp, "", nextIntent);
        builder.addAction(R.drawable.ic_close_black_24dp, "", closeIntent);
        builder.setContentText(mArSongList.get(mPosition).getArtist());
        builder.setContentTitle(mArSongList.get(mPosition).getTitle());
        builder.setContentIntent(pendingIntent);
        builder.setWhen(System.currentTimeMillis());
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        builder.setLargeIcon(bitmap);
        builder.setColor(Palette.from(bitmap).generate().getVibrantColor(Color.parseColor("#403f4d")));
        Notification notification = builder.build();
        // Started as foreground on every update; when paused it leaves foreground right after but
        // keeps the notification shown, so it can be swiped away.
        startForeground(1, notification);

        if (!mMediaPlayer.isPlaying()) {
            stopForeground(false);
        }
    }

    /**
     * This method is to set the Notification Channel .
     * Notification channel is a special channel for oreo and abouve
     * Initalize the Notification channel object and pass the NotificationId Name and Channel priority
     */

    private void notificationChannel() {
        nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "my_channel_01";
            CharSequence name = getString(R.string.app_name);
            // IMPORTANCE_LOW keeps the media notification silent on each update.
            channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW);
            nm.createNotificationChannel(channel);
        }
    }

    /**
     * This target updates the notification and the metaData of the mediaSession ,create a metaData object pass
     * all the parameter to it like artistName,Track,....,duration
     * finaly add the metaData and its playbackState to the mediaSession
     */

    private class Target implements com.squareup.picasso.Target {
        private MediaMetadataCompat.Builder builder;
        private int playState;

        /**
         * Play state and metadata are captured when the request starts, not when the bitmap
         * arrives, so a state change in between is not reflected.
         */
        public Target() {

            if (mMediaPlayer.isPlaying()) {
                playState = PlaybackStateCompat.STATE_PLAYING;
            } else {
                playState = PlaybackStateCompat.STATE_PAUSED;
            }

            builder = new MediaMetadataCompat.Builder();
            if (mArSongList != null && mArSongList.size() != 0) {
                builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE,mArSongList.get(mPosition).getTitle());
                builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST,mArSongList.get(mPosition).getArtist());
                builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM,mArSongList.get(mPosition).getAlbum());
                builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, mMediaPlayer.getDuration());
            }
            // Speed 1 means normal playback rate; the position is read from the player at this
            // moment.
            mSession.setPlaybackState(new PlaybackStateCompat.Builder()
                    .setState(playState, mMediaPlayer.getCurrentPosition(), 1)
                    .setActions(PlaybackStateCompat.ACTION_PLAY |
                            PlaybackStateCompat.ACTION_PLAY_PAUSE |
                            PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                            PlaybackStateCompat.ACTION_PAUSE)
                    .build());
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            // Relies on R.drawable.ic_albumart being a bitmap resource; any other drawable type
            // makes this cast throw.
            setNotification(((BitmapDrawable) errorDrawable).getBitmap());
            builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, ((BitmapDrawable) errorDrawable).getBitmap());
            mSession.setMetadata(builder.build());
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            setNotification(bitmap);
            builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, bitmap);
            mSession.setMetadata(builder.build());
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    }

    private void updateMediaSession() {
        // Uses the calling thread's looper, unlike onNotification, which always posts to the main
        // looper.
        Handler mainHandler = new Handler(Looper.myLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Picasso.get()
                        .load(ContentUris
                                .withAppendedId(MainActivity.uri, mArSongList.get(mPosition).getAlbumId()))
                        .error(R.drawable.ic_albumart)
                        .into(new SessionTarget());
            }
        });
        mainHandler.sendEmptyMessage(0);
    }

    private class SessionTarget implements com.squareup.picasso.Target {

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    }
}
