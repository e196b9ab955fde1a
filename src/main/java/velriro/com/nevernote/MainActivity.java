/*
 * Main player screen of the music app. It binds to MusicService; once connected it stores the
 * service in Info, registers musicReceiver for song-change and play-state broadcasts, finds and
 * wires the views in onView, fills them from the current song in getView, and starts a background
 * thread. That thread posts a message to mHandler every 100 ms so the seek bar and time labels are
 * refreshed on the UI thread. Buttons route through onClick to the service, to ShreadDB settings,
 * to the favorites database, to a share chooser or to AlbumActivity. onView must run before the
 * thread starts, because mHandler is created there.
 */
package velriro.com.nevernote;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

import jp.wasabeef.blurry.Blurry;

import velriro.com.nevernote.adapter.MenuAdapter;
import velriro.com.nevernote.anim.CloseAnimation;
import velriro.com.nevernote.anim.ExpandAnimation;
import velriro.com.nevernote.anim.RotatesAnimation;
import velriro.com.nevernote.data.AlbumArtBitmap;
import velriro.com.nevernote.db.DBAdapter;
import velriro.com.nevernote.db.ShreadDB;
import velriro.com.nevernote.item.Info;
import velriro.com.nevernote.service.MusicService;
import velriro.com.nevernote.view.CropCircleTransformation;

public class MainActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * getView and musicReceiver append a song's album id to this with ContentUris, giving one
     * album-art URI per album, which Picasso loads.
     */
    public static final Uri uri = Uri.parse("content://media/external/audio/albumart");//앨범이미지를 불러오기위한 Uri

    /**
     * Filled in onView and used to size the slide-out menu at 80% of the screen width and the main
     * panel at the full width.
     */
    private DisplayMetrics mDisplayMetrics;//핸드폰의 화면 정보가 담겨있음

    /**
     * Read from Info in onCreate, where it can still be null, and set again in onServiceConnected.
     * onClick uses it without a null check; that holds because the click listeners are only
     * attached in onView, after this has been assigned.
     */
    private MusicService mMusicService;
    /**
     * The same instance is passed to bindService in onCreate and to unbindService in onDestroy.
     */
    public ServiceConnection mServiceConnection;

    private AdView mAdView;
    private AdRequest mAdRequest;

    /**
     * Last song position taken from an ACTION_MUSIC_POSITION broadcast; -1 means none was given.
     */
    private int mPosition = -1;
    /**
     * 80% of the screen width, set in onView; on a 1080 px wide screen this is (int)(1080 * 0.80)
     * = 864.
     */
    private int mMenuWidth;

    private RelativeLayout mLayoutMenu;
    private RelativeLayout mLayoutMain;
    private ImageView imageAlbumart;//앨범이미지
    private TextView mTextTitle;//곡의 제목
    private TextView mTextArtist;//작곡인
    private TextView mTextTime;//곡의 재생시간
    private TextView mTextTimeTotal;//곡의 전체시간

    /**
     * Layout params of the menu and main panels, kept after onView has widened them.
     */
    private FrameLayout.LayoutParams mlayoutMenuPanel;
    private FrameLayout.LayoutParams mMainLayoutPanel;

    /**
     * Both rotations turn 0 to 360 degrees about the view's centre (0.5, 0.5 relative to itself);
     * isAnimation and stopAnimation supply what is started on imageAlbumart.
     */
    private RotatesAnimation rotateAnimation;
    private RotatesAnimation mHoldrotateAnimation;

    /**
     * True while the menu is open; onBackPressed then closes the menu instead of leaving the
     * screen.
     */
    private boolean mIsMenuFlag;//메뉴 여닫이 값

    private ImageButton mBtnNext;
    private ImageButton mBtnPlay;
    private ImageButton mBtnPriv;
    private ImageButton mBtnShare;
    private ImageButton mBtnQueue;
    private ImageButton mBtnRepeat;
    private ImageButton mBtnSuffle;
    private ImageButton mBtnSetting;
    private ImageButton mBtnFavorite;

    /**
     * Repeat mode is 0, 1 or 2. onClick cycles it 0 -> 1 -> 2 -> 0 and saves it through ShreadDB;
     * onView reads the saved mode and picks the icon from the same three values.
     */
    private int mIsRepeatFlag = 1;
    /**
     * Toggled in onClick and saved; onSettingView reloads it from ShreadDB, so this starting value
     * only lasts until onView runs.
     */
    private boolean mIsSuffleFlag = true;

    /**
     * Max is the song duration and progress the play position, both in milliseconds as MediaPlayer
     * reports them.
     */
    private SeekBar mCirclerSeekBar;
    private ImageView mImageView;

    private ViewPager mViewPagerMenu;
    /**
     * Controls both the single start of thread and its loop; onDestroy sets it false so the loop
     * ends within one 100 ms sleep.
     */
    private boolean mThreadFlag = false;

    private TabLayout mTabLayout;
    /**
     * Created in onView on the main thread; thread posts to it so view updates never run on the
     * background thread.
     */
    private Handler mHandler;


    /**
     * Only window and ad setup happen here. The views, the receiver and the refresh thread are set
     * up in onServiceConnected, after binding succeeds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //네비게이션 바 투명하게
        Window window = getWindow();

        // Makes the navigation bar translucent; onResume later hides it with immersive flags.
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        //광고 로드

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Holds a service kept from an earlier binding, or null on the first launch.
        mMusicService = Info.getMusicService();

        mAdView = findViewById(R.id.adView);
        mAdRequest = new AdRequest.Builder().build();

        mAdView.loadAd(mAdRequest);

        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {

                // The cast needs the service to return its MusicBinder in the same process.
                MusicService.MusicBinder musicBinder = (MusicService.MusicBinder) service;
                Info.setMusicService(musicBinder.getService());

                mMusicService = Info.getMusicService();

                // Broadcasts are delivered on the main thread, which is busy in this callback, so
                // no broadcast can reach the receiver before onView below has found the views.
                registerReceiver(musicReceiver, MusicService.getMusicStatusIntentFilter());//BroadCast등록

                onView();//layout 선언

                getView();//Layout 초기화

                // Starting as well as binding keeps the service alive after unbindService;
                // onDestroy stops it only when nothing is playing.
                startService(new Intent(getApplicationContext(), MusicService.class));//서비스 시작

                // A Thread can be started only once. The flag keeps a second connection from
                // calling start again.
                if(!mThreadFlag){
                    mThreadFlag=true;
                    thread.start();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // BIND_AUTO_CREATE creates the service if it is not running yet; the views are only set up
        // once onServiceConnected fires.
        bindService(new Intent(getApplicationContext(), MusicService.class), mServiceConnection, Context.BIND_AUTO_CREATE);

    }

    @Override
    protected void onResume(){
        super.onResume();

        // Hides the navigation bar; with IMMERSIVE_STICKY a swipe shows it briefly and it hides
        // again.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // Without a service there is no current song, and before onView there is no heart.
        if(mMusicService==null || mBtnFavorite==null) {
            return;
        }

        // The settings screen may have changed them while this screen was paused.
        onSettingView();
        // The heart is lit only when there is a current song and its file path is found in the
        // favorites database.
        mBtnFavorite.setSelected(mMusicService.getPosition()>=0 && MusicService.getList().size()>0
                && DBAdapter.getDatabase(getApplicationContext()).getPath(MusicService.getList().get(mMusicService.getPosition()).getPath())!=null);
    }

    @Override
    protected void onStop(){
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Ends the refresh loop in thread before the service is released.
        mThreadFlag=false;

        //서비스 해제
        unbindService(mServiceConnection);
        //BroadCast 해제. It is registered in onServiceConnected, before onView finds the views.
        if(mBtnFavorite!=null)
            unregisterReceiver(musicReceiver);
        //재생이 되고있지 않으면 서비스 stop
        if(!MusicService.getMediaPlayer().isPlaying())
            stopService(new Intent(getApplicationContext(), MusicService.class));
    }

    /**
     * One listener serves every button; the view id picks the action.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btnMenu://메뉴버튼
                onMenuAnimation();
                break;
            case R.id.btnPlay://재생 / 일시정지 버튼
                // Play and pause both go to onPlay; mBtnPlay's selected state is set later, when
                // the ACTION_MUSIC_ISPLAYING broadcast arrives.
                mMusicService.onPlay();
                break;
            case R.id.btnNext://다음 버튼
                mMusicService.onNext();
                break;
            case R.id.btnPriv://이전 버튼
                mMusicService.onPriv();
                break;
            case R.id.btnShare://공유 버튼
                // Sharing needs a current song, so nothing happens with an empty list.
                if(MusicService.getList().size()>0) {
                    // The song's media store URI, which the receiving app is let read; a file URI
                    // would throw FileUriExposedException.
                    Uri musicURI = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MusicService.getList().get(mMusicService.getPosition()).getId());
                    Log.d("shareTag", musicURI.toString());
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("audio/*");
                    intent.putExtra(Intent.EXTRA_STREAM, musicURI);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The chooser is titled with the shared song's title.
                    startActivity(Intent.createChooser(intent, MusicService.getList().get(mMusicService.getPosition()).getTitle()));
                }
                break;
            case R.id.btnQueue://앨범 버튼
                // With an empty list there is no current album.
                if(MusicService.getList().size()>0) {
                    Intent queueIntent = new Intent(getApplicationContext(), AlbumActivity.class);
                    // AlbumActivity gets the current song's album under the "album" extra.
                    queueIntent.putExtra("album", MusicService.getList().get(mMusicService.getPosition()).getAlbum());
                    startActivity(queueIntent);
                }
                break;
            case R.id.btnSuffle://셔플 버튼
                // Shuffle is flipped, shown on the button and saved for onSettingView to read
                // back.
                mIsSuffleFlag=!mIsSuffleFlag;
                mBtnSuffle.setSelected(mIsSuffleFlag);
                //ShreadDB DB생성후 저장
                new ShreadDB(this).setBoolean(mIsSuffleFlag);
                break;
            case R.id.btnRepeat://반복 버튼
                // Icons per value: 1 is the white repeat icon, 2 the repeat-one icon, 0 the black
                // repeat icon; onSettingView maps them the same way.
                if(mIsRepeatFlag==0){//사이클 전체반복-> 한곡반복 -> 반복안함
                    mIsRepeatFlag=1;
                    mBtnRepeat.setImageResource(R.drawable.ic_repeat_white_24dp);
                }else if(mIsRepeatFlag==1){
                    mIsRepeatFlag=2;
                    mBtnRepeat.setImageResource(R.drawable.ic_repeat_one_white_24dp);
                }else{
                    mIsRepeatFlag=0;
                    mBtnRepeat.setImageResource(R.drawable.ic_repeat_black_24dp);
                }
                // Saved so that onSettingView, run again from onResume, shows the same mode.
                new ShreadDB(this).setInteger(mIsRepeatFlag);
                break;
            case R.id.btnSetting://셋팅 버튼
                startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
                break;
            case R.id.btnFavorite:
                // A song whose path is not yet in the favorites database is inserted and the heart
                // lit; otherwise it is deleted and the heart cleared.
                if(MusicService.getList().size()>0) {
                    if (DBAdapter.getDatabase(getApplicationContext()).getPath(MusicService.getList().get(mMusicService.getPosition()).getPath()) == null) {//데이터베이스에 없을경우
                        DBAdapter.getDatabase(getApplicationContext()).onInsert(MusicService.getList().get(mMusicService.getPosition()).getPath());
                        mBtnFavorite.setSelected(true);
                    } else {
                        DBAdapter.getDatabase(getApplicationContext()).onDelete(MusicService.getList().get(mMusicService.getPosition()).getPath());
                        mBtnFavorite.setSelected(false);
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed(){
        // When the menu is open, back only closes it.
        if(mIsMenuFlag){
            onMenuAnimation();
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Toggles the menu with mIsMenuFlag. Opening and closing pass the same x values in reverse
     * order (0.0f to -0.9f, then -0.9f to 0.0f), so the two animations mirror each other.
     */
    private void onMenuAnimation(){
        if(!mIsMenuFlag){

            mIsMenuFlag=true;

            new ExpandAnimation(mLayoutMain,mMenuWidth,Animation.RELATIVE_TO_SELF
                    ,0.0f, Animation.RELATIVE_TO_SELF, -0.9f, Animation.ABSOLUTE, 0.0f
                    ,Animation.ABSOLUTE, 0.0f);

            // The menu is made visible before its 300 ms fade-in so the fade can be seen.
            mLayoutMenu.setVisibility(View.VISIBLE);
            AlphaAnimation anim=new AlphaAnimation( 0.0f, 1.0f );
            anim.setDuration(300);
            mLayoutMenu.startAnimation(anim);

        }else{

            mIsMenuFlag=false;

            new CloseAnimation(mLayoutMain,mMenuWidth,Animation.RELATIVE_TO_SELF
                            ,-0.9f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0.0f
                            ,Animation.ABSOLUTE, 0.0f);

            // Fades the menu out over 300 ms as it is hidden.
            AlphaAnimation anim=new AlphaAnimation( 1.0f, 0.0f );
            anim.setDuration(300);
            mLayoutMenu.setVisibility(View.INVISIBLE);
            mLayoutMenu.startAnimation(anim);
        }
    }

    /**
     * Reads the saved repeat mode and shuffle flag and shows them on the buttons. It runs from
     * onView and from onResume. Any stored repeat value other than 1 or 2 shows the black icon,
     * the same as 0.
     */
    private void onSettingView(){
        mIsRepeatFlag = new ShreadDB(this).getInteger();
        if(mIsRepeatFlag==1){
            mBtnRepeat.setImageResource(R.drawable.ic_repeat_white_24dp);
        }else if(mIsRepeatFlag==2){
            mBtnRepeat.setImageResource(R.drawable.ic_repeat_one_white_24dp);
        }else{
            mBtnRepeat.setImageResource(R.drawable.ic_repeat_black_24dp);
        }

        mIsSuffleFlag = new ShreadDB(this).getBoolean();
        mBtnSuffle.setSelected(mIsSuffleFlag);
    }

    /**
     * Finds every view, sizes the menu and main panels, builds the menu tabs, attaches listeners
     * and creates mHandler. It runs once from onServiceConnected, before getView and before thread
     * starts.
     */
    private void onView(){
        mDisplayMetrics = new DisplayMetrics();//핸드폰 화면 정보를 얻어옴
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);

        // For example 1440 px wide gives a 1152 px menu.
        mMenuWidth = (int)(mDisplayMetrics.widthPixels * 0.80);//메뉴 가로길이 default 80%

        mImageView = findViewById(R.id.imageView);
        imageAlbumart = findViewById(R.id.imageAlbumart);
        mTextTitle = findViewById(R.id.textTitle);
        mTextArtist = findViewById(R.id.textArtist);
        mTextTime = findViewById(R.id.textTime);
        mTextTimeTotal = findViewById(R.id.textTotalTime);
        mLayoutMenu = findViewById(R.id.layoutMenu);
        mLayoutMain = findViewById(R.id.layoutMain);
        ImageButton btnMenu = findViewById(R.id.btnMenu);
        mBtnNext = findViewById(R.id.btnNext);
        mBtnPlay = findViewById(R.id.btnPlay);
        mBtnPriv = findViewById(R.id.btnPriv);
        mBtnShare = findViewById(R.id.btnShare);
        mBtnQueue = findViewById(R.id.btnQueue);
        mBtnRepeat = findViewById(R.id.btnRepeat);
        mBtnSuffle = findViewById(R.id.btnSuffle);
        mBtnSetting = findViewById(R.id.btnSetting);
        mBtnFavorite = findViewById(R.id.btnFavorite);
        mCirclerSeekBar = findViewById(R.id.seekbar);
        mViewPagerMenu = findViewById(R.id.viewPagerMenu);



        // The menu pages come from MenuAdapter; the five tabs added below select its pages by
        // index.
        MenuAdapter mMenuAdapter = new MenuAdapter(getSupportFragmentManager());//메뉴 어댑터 설정
        mViewPagerMenu.setAdapter(mMenuAdapter);

        mTabLayout= findViewById(R.id.tabLayout);

        mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.all)));//All
        mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.artist)));//artist
        mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.album)));//Album
        mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.folder)));//Folder
        mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.favorites)));//Favortie
        // Swiping a page moves the tab highlight; the tab listener below does the reverse, keeping
        // both in step.
        mViewPagerMenu.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));


        // Both selecting and reselecting a tab show the page at the tab's index.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPagerMenu.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) { }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                mViewPagerMenu.setCurrentItem(tab.getPosition());
            }
        });


        btnMenu.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        mBtnPlay.setOnClickListener(this);
        mBtnPriv.setOnClickListener(this);
        mBtnShare.setOnClickListener(this);
        mBtnQueue.setOnClickListener(this);
        mBtnSuffle.setOnClickListener(this);
        mBtnRepeat.setOnClickListener(this);
        mBtnSetting.setOnClickListener(this);
        mBtnFavorite.setOnClickListener(this);


        // The menu is narrowed to mMenuWidth and the main panel fixed to the screen width, so the
        // main panel keeps its size while it slides.
        mlayoutMenuPanel = (FrameLayout.LayoutParams)mLayoutMenu.getLayoutParams();//메뉴
        mlayoutMenuPanel.width = mMenuWidth;//메뉴 가로길이 설정
        mLayoutMenu.setLayoutParams(mlayoutMenuPanel);

        mMainLayoutPanel = (FrameLayout.LayoutParams)mLayoutMain.getLayoutParams();//메인
        mMainLayoutPanel.width = mDisplayMetrics.widthPixels;
        mLayoutMain.setLayoutParams(mMainLayoutPanel);

        // Starts hidden; onMenuAnimation later switches between VISIBLE and INVISIBLE.
        mLayoutMenu.setVisibility(View.GONE);//시작전 설정

        mTextTime.setText("00:00");
        mTextTimeTotal.setText("00:00");
        // A selected TextView can run a marquee, so long titles and artists scroll if the layout
        // sets marquee ellipsizing.
        mTextArtist.setSelected(true);
        mTextTitle.setSelected(true);

        rotateAnimation = new RotatesAnimation(this,0.0f,360
                , Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF
                ,0.5f);//회전애니메이션

        mHoldrotateAnimation = new RotatesAnimation(this,0.0f,360
                , Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF
                ,0.5f);//회전애니메이션

        onSettingView();


        // Runs for each message from thread, about ten times a second, updating the seek bar and
        // both time labels from the player.
        mHandler = new Handler() {
            @Override
            public synchronized void handleMessage(Message msg) {
                super.handleMessage(msg);
                mCirclerSeekBar.setProgress(MusicService.getMediaPlayer().getCurrentPosition());
                mTextTime.setText(onIsTime());//현재 재생시간(분,초) 텍스트
                mTextTimeTotal.setText(onTotalTime());//곡의 전체 시간(분,초) 텍스트
            }
        };

        // Only user drags seek the player. mHandler's setProgress calls also reach
        // onProgressChanged, and without the fromUser check every tick would seek to the same
        // position.
        mCirclerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser){
                    MusicService.getMediaPlayer().seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


    /**
     * Fills the screen from the current song: round album art, seek bar, title, artist, blurred
     * background and play state. With no service or an empty list, only the title changes to the
     * no-music text.
     */
    private void getView() {
        if(mMusicService!=null && MusicService.getList().size()>0) {
            //앨범이미지
            Picasso.get()
                    .load(ContentUris.withAppendedId(uri, MusicService.getList().get(
                            mMusicService.getPosition()).getAlbumId()))
                    .placeholder(R.drawable.ic_albumart)
                    .error(R.drawable.ic_albumart)
                    .transform(new CropCircleTransformation())
                    .into(imageAlbumart);

            // The minute count is negative only when the play position is negative; then both
            // labels read 00:00.
            if (((MusicService.getMediaPlayer().getCurrentPosition()) / (60 * 1000)) < 0) {
                mTextTime.setText("00:00");
                mTextTimeTotal.setText("00:00");
            }
            // The bar's range is the song length in milliseconds, matching getCurrentPosition.
            mCirclerSeekBar.setMax(MusicService.getMediaPlayer().getDuration());

            mCirclerSeekBar.setProgress(MusicService.getMediaPlayer().getCurrentPosition());
            mTextTitle.setText(MusicService.getList().get(mMusicService.getPosition()).getTitle());//곡제목
            mTextArtist.setText(MusicService.getList().get(mMusicService.getPosition()).getArtist());//곡 작곡가

            //배경 곡이미지 + 블러
            Blurry.with(getApplicationContext()).from(AlbumArtBitmap.get().getBitmapImage(getApplicationContext()
                    , MusicService.getList().get(mMusicService.getPosition()).getAlbumId(), 1))
                    .into(mImageView);

            // When already playing, the button is selected and the album art starts spinning after
            // 600 ms.
            if (MusicService.getMediaPlayer().isPlaying()) {//재생중일경우
                mBtnPlay.setSelected(true);

                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);

                        imageAlbumart.startAnimation(rotateAnimation.isAnimation());
                    }
                };

                handler.sendEmptyMessageDelayed(0, 600);
            } else {
                mBtnPlay.setSelected(false);
            }
        } else {
            // The service's broadcasts went out before the receiver was registered.
            mTextTitle.setText(getString(R.string.notMusic));
        }
    }

    /**
     * Formats the play position as minutes:seconds. Minutes are position / 60000 and are not
     * capped at 60; seconds are the remainder below a minute divided by 1000. For 125,400 ms this
     * gives "02:05", and for 3,725,000 ms "62:05".
     */
    private String onIsTime(){
        return String.format("%02d:%02d",  (MusicService.getMediaPlayer().getCurrentPosition() / (60*1000)),
                (((MusicService.getMediaPlayer().getCurrentPosition())% (3600 * 1000))% (60*1000)/1000 ));
    }

    /**
     * Same formula on the song length. A duration of -1 becomes "00:00", since Java integer
     * division and remainder of -1 by these values give 0 and -1, and -1 / 1000 is 0.
     */
    private String onTotalTime(){
        return String.format("%02d:%02d", (MusicService.getMediaPlayer().getDuration() / (60 * 1000))
                , (((MusicService.getMediaPlayer().getDuration()) % (3600 * 1000)) % (60 * 1000)/1000));
    }

    /**
     * Handles the two actions in MusicService.getMusicStatusIntentFilter: a song change and a
     * play-state change.
     */
    private BroadcastReceiver musicReceiver = new BroadcastReceiver() {

        boolean mIsPlaying = false;
        boolean mThreading = false;

        @Override
        public void onReceive(Context context, final Intent intent) {
            // A position broadcast without the "position" extra gives -1 and is treated as no
            // song.
            if (intent.getAction().equals("velriro.jp.or.senori.ACTION_MUSIC_POSITION")) {
                mPosition = intent.getIntExtra("position", -1);
                // The size check keeps get(mPosition) inside the list; otherwise the screen is
                // cleared to the no-music state.
                if (mPosition != -1 && MusicService.getList().size()>mPosition) {

                    mCirclerSeekBar.setMax(MusicService.getMediaPlayer().getDuration());
                    mCirclerSeekBar.setProgress(0);
                    mTextTitle.setText(MusicService.getList().get(mPosition).getTitle());//곡제목
                    mTextArtist.setText(MusicService.getList().get(mPosition).getArtist());//곡 작곡가

                    Blurry.with(getApplicationContext()).from(AlbumArtBitmap.get().getBitmapImage(getApplicationContext()
                            , MusicService.getList().get(mMusicService.getPosition()).getAlbumId(), 1))
                            .into(mImageView);

                    Picasso.get()
                            .load(ContentUris.withAppendedId(uri, MusicService.getList().get(mMusicService.getPosition()).getAlbumId()))
                            .placeholder(R.drawable.ic_albumart)
                            .error(R.drawable.ic_albumart)
                            .transform(new CropCircleTransformation())
                            .into(imageAlbumart);

                    // The heart follows whether the new song's path is in the favorites database.
                    if(DBAdapter.getDatabase(getApplicationContext()).getPath(MusicService.getList().get(mMusicService.getPosition()).getPath())==null){
                        mBtnFavorite.setSelected(false);
                    }else{
                        mBtnFavorite.setSelected(true);
                    }

                } else {
                    // Max 0 leaves the seek bar with no range when there is no song.
                    mCirclerSeekBar.setMax(0);
                    mTextTitle.setText(getString(R.string.notMusic));//곡제목
                    mTextArtist.setText("");//곡 작곡가
                }
            } else if (intent.getAction().equals("velriro.jp.or.senori.ACTION_MUSIC_ISPLAYING")) {
                // The "isplaying" extra defaults to false when missing, which stops the rotation.
                mIsPlaying = intent.getBooleanExtra("isplaying", false);

                // The album art starts spinning 600 ms after a play broadcast.
                if(mIsPlaying){
                    Handler handler = new Handler(){
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            imageAlbumart.startAnimation(rotateAnimation.isAnimation());
                        }
                    };

                    handler.sendEmptyMessageDelayed(0,600);
                    mThreading=true;
                    mBtnPlay.setSelected(true);
                }else{
                    // On pause the rotation is replaced with stopAnimation's result and the play
                    // button cleared.
                    imageAlbumart.startAnimation(rotateAnimation.stopAnimation());
                    mBtnPlay.setSelected(false);
                }
            }
        }
    };

    /**
     * Background loop that drives the time display. It does no UI work itself; it only posts to
     * mHandler, which runs on the main thread.
     */
    Thread thread = new Thread(){
        @Override
        public synchronized void run() {
            while(mThreadFlag){
                // obtainMessage takes a message from the shared pool instead of allocating one
                // each tick.
                Message msg = mHandler.obtainMessage();
                mHandler.sendMessage(msg);

                try {
                    // An interrupt is only printed; the loop goes on while mThreadFlag is true.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
