/*
 * Runs a four-window live video preview. Each window owns a PlayerCore that is configured from a
 * saved Record and draws into its ImageView. One selected window at a time receives the toolbar
 * actions, the channel buttons, PTZ commands and sound. A background thread polls the four player
 * states every 500 ms and posts them to myhandler on the main thread. The handler updates the
 * status bar and buttons, restarts players after connection errors, stops them after login errors
 * and plays the alarm sound. Results from the device list and options screens reload the selected
 * window from the shared StreamData fields, and leaving saves the four records and stops every
 * player.
 */
package com.SelreNix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SelreNix.Device.ReadXML;
import com.SelreNix.Device.Record;
import com.SelreNix.Device.SaveRecord;
import com.Player.Core.PlayerCore;
import com.Player.Source.TAlarmFrame;
import com.SearchSource.Utility;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers itself as the touch listener for the four video views, the eight channel buttons and
 * the ten PTZ buttons. A single onTouch therefore serves all three groups and tells them apart by
 * comparing the touched view with each array entry.
 */
public class Live4Preview extends Activity implements OnClickListener,OnTouchListener
{
	private static final String LOG_TAG="AndroidV2";
	/**
	 * Created on the first alarm that arrives while alarm sound is enabled. It is then reused for
	 * later alarms, stopped when the alarm button is pressed, and released in onDestroy.
	 */
	MediaPlayer mediaPlayerAlarm=null;
	
	
	static final String OWSP_KANGTOP_P2P_COMPANY_IDENTITY = "84389BBE7DF3F074";
	
	static final String OWSP_AEBELL_P2P_COMPANY_IDENTITY = "A83AEEB4C0ABD55B";
	static final String OWSP_JINGHUI_P2P_COMPANY_IDENTITY = "6A696E67687569FF";
	static final String OWSP_XIONGMAI_P2P_COMPANY_IDENTITY = "12BC932C3BE2C0CF";
	static final String OWSP_SZSTREAMING_P2P_COMPANY_IDENTITY = "60B28CC3B6F0125F";
	
	
	static final String OWSP_HBGK_P2P_COMPANY_IDENTITY = "95F3E43B01FB1C4D";
	static final String OWSP_RAYSHARP_P2P_COMPANY_IDENTITY = "C820E379BAF5B8EA";
	static final String OWSP_JIUANGD_P2P_COMPANY_IDENTITY = "3E652CE333436ACD";
	static final String OWSP_HHDIGITAL_P2P_COMPANY_IDENTITY = "F4CD4AC5D08C6D20";
	static final String OWSP_NEWRAYSHARP_P2P_COMPANY_IDENTITY = "B0F33B739DE76D79";
    private ImageButton  btnBack;//返回按钮，左上角
	
	/**
	 * PTZ command codes passed to PlayerCore.SetPtzEx: zoom and focus use 5 to 8, iris uses 13 and
	 * 14, directions use 9 to 12, and 0 stops.
	 */
	public static final byte ACTION_ZOOMReduce= 5;// 缩小
	public static final byte ACTION_ZOOMADD= 6;// 放大
	public static final byte ACTION_FOCUSADD= 7;// 后调焦
	public static final byte ACTION_FOCUSReduce= 8;// 前调焦
	public static final byte ACTION_Circle_Add =13;// 光圈+
    public static final byte ACTION_Circle_Reduce =14;// 光圈-
	
	public static final byte MD_STOP = 0;// 停止
	public static final byte MD_UP = 9;// 上
	public static final byte MD_DOWN= 10;// 下
	public static final byte MD_LEFT= 11;// 左
	public static final byte MD_RIGHT= 12;// 右
	/**
	 * Parallel to IButtonPtz_List, so the button at index i sends PTZ_List[i]. For example, index
	 * 4 is imgbtnzoomIn and sends ACTION_ZOOMADD (6). Both arrays and mCHPtz must keep the same
	 * ten entries in the same order.
	 */
	private int[] PTZ_List=new int[]{
			MD_UP,MD_DOWN,MD_LEFT,MD_RIGHT,ACTION_ZOOMADD,ACTION_ZOOMReduce,ACTION_FOCUSADD,ACTION_FOCUSReduce,ACTION_Circle_Add,ACTION_Circle_Reduce
	};
	private int[] IButtonPtz_List = new int[]{
			R.id.imgbtnUp,R.id.imgbtnDown,R.id.imgbtnLeft,R.id.imgbtnRight,
			R.id.imgbtnzoomIn,R.id.imgbtnzoomOut,R.id.imgbtnPullIn,R.id.imgbtnPullOut,
			R.id.imgbtnAperTure,R.id.imgbtnChanging
	};
	
	/**
	 * One button per slot of the channel group currently shown, so the length must equal
	 * ChannelNumEveryGroup.
	 */
	private int[] IButton_List = new int[] {
		R.id.ch1,R.id.ch2,R.id.ch3,R.id.ch4,R.id.ch5,R.id.ch6,R.id.ch7,R.id.ch8
	};
	/**
	 * Splits a zero-based channel into a group (channel / 8) and a slot (channel % 8). For
	 * example, channel 10 is group 1, slot 2, shown on the third button with the label 11.
	 */
	int ChannelNumEveryGroup = 8;
	private ImageButton mPlay,mPause,mSettings,mAbout;
    private LinearLayout mPlayLinear,mPtzLinear,mCLinear;
	private RelativeLayout relativeAll,TitleLinear,top;
	private LinearLayout playerone,StatuLinear;
	public  TextView mStatusBar;
    private ImageButton mFull,mRecord,mGroup,mGroup_Back,mSnap,mAlarmBt,mPPTaudio;
    /**
     * Sized to match the ten entries of IButtonPtz_List and PTZ_List.
     */
    private ImageButton[] mCHPtz = new ImageButton[10];
    private Button[] mCHChanel = new Button[ChannelNumEveryGroup];
    private Button btnback,SwitchBtn,mPtzbtn;
    private TextView mTitle;
    /**
     * Static flag read by the polling thread. It is cleared before the device list opens, so no
     * state messages are posted while that screen is in front. It is set again when a result
     * returns or getChannel runs.
     */
    public static boolean IsinPlayerView = true; 
	/**
	 * Per window, the zero-based channel group currently shown on the eight buttons.
	 */
	int mGroupNbr[] = new int[4];
	/**
	 * Per window, the number of channel groups, rounded up from ChannelNum.
	 */
	int GroupNum[] = new int[4];
	/**
	 * Per window, the device's channel count. It stays 24 until onCreate reads MaxChannel from the
	 * record.
	 */
	int ChannelNum[] = new int[4];
	/**
	 * Passed to every player through SetCompanyIdentity in onCreate.
	 */
	public String CompanyID = "";
	/**
	 * While false, both ad views are hidden after the random pick in onCreate.
	 */
	public  boolean BADviewEnable = true;
	
	/**
	 * Set false when a channel button is pressed and true when it is released. onTouch returns it
	 * for channel buttons, so only the release reports the event as consumed.
	 */
	public  boolean flag = false;
	public boolean IMEILicense = false;
	
	/**
	 * Window arrays below are indexed 0 to 3 in screen order, and each index refers to the same
	 * window in every array.
	 */
	public ImageView[] mImageView = new ImageView[4];	
	private LinearLayout[] ImageLinearLayout = new LinearLayout[4];
	private LinearLayout[] LinearLayout_Group = new LinearLayout[2];
	public AnimationDrawable[] rocketAnimation = new AnimationDrawable[4];
	public PlayerCore[] mPlayerCore = new PlayerCore[4];
	/**
	 * Zero-based channel each window plays; the buttons show this number plus one.
	 */
	public int[] Player_Chanel = new int[4];
	public String[] Player_Title = new String[4];
	/**
	 * Connection record for each window. Both back paths save these four as the playback list, and
	 * onCreate restores them when exactly four were saved.
	 */
	public Record[] CurrentRecord = new Record[4];
	int CurrentSelectPlayer = 0;//界面上哪个播放窗口TAB是选中的，默认为第一个	
	int screenWidth = 0;
    int screenHeight = 0;
    /**
     * Per window count of state-3 (connect failure) reports; myhandler restarts the player once
     * the count passes 5.
     */
    public int[] ConnectFailIndex = new int[4];
	PowerManager powerManager = null;
	/**
	 * Acquired in onResume and released in onPause.
	 */
	PowerManager.WakeLock wakeLock = null;
	/**
	 * myhandler receives player states from the polling thread. ptzhandler turns a message's what
	 * field into a PTZ command.
	 */
	private Handler myhandler = null,ptzhandler=null;
	/**
	 * Loop condition of the polling thread. The back key, the back button, onDestroy and a failed
	 * license check clear it.
	 */
	private boolean ThreadisTrue = false;	
	public int  curposx = 0,curposy = 0,curposindex = 0,curposindexy = 0;
	public int channel=0;//用于接收DeviceInfo传过来的值
	private  boolean isStopCloudCommand=false;//ptz 命令动作时
	
	private  TAlarmFrame lastAlarmFrame=new TAlarmFrame();//上一条报警记录，用于供对比当前报警记录是否是相同的，如果是不重复做声音提醒
	

	//Option
	private OptionInfo optionInfo;
	/**
	 * Request codes for startActivityForResult. onActivityResult rereads the options for every
	 * result and then branches on these codes.
	 */
	public static final int AcOption = 110;
	public static final int RESULT_HISTORY = 1;
	public static final int RESULT_MangerDeviceList = 2;
    public static final int RESULT_SNAP = 5;
    
   //双击计数
    int count=0;
	int whichView=0;//哪个Tab在计数
	long firClick=0,secClick=0;//计数时间由获取开始，到上一次点击时间
	private Timer time=null;	
	AnimationSet animationSet=new  AnimationSet(true);
	AnimationSet animationSet2=new  AnimationSet(true);
	
	 AlphaAnimation alphaAnimation=null;
	 ScaleAnimation scaleAnimation=null;
	 /**
	  * Per window recording flag, four entries through Player_Chanel.length. stopRecord(true)
	  * walks it to stop every window that is recording.
	  */
	 private boolean[] isrecord=new boolean[Player_Chanel.length];//表示录像功能是否打开用于反馈有哪个窗口现在正在录像。

	//-----------------
	private RelativeLayout rlPannel;
	private LinearLayout llIndicator;//指示器容器
	private ImageView[] imgIndicators;//定义指示器图片数组
	/**
	 * Pages of the panel ViewPager: index 0 is the channel panel and index 1 is the PTZ panel.
	 * imgIndicators holds one dot per entry.
	 */
	private List<View> pannelList;
	private ViewPager vpPannel;
	private LinearLayout llChannelPanel;//通道面板
	private LinearLayout llCloudPanel;//云台面板		
	private PanelAdapter adapter;//面板适配器
	
	//-----------------

     private AdView adView;
	 private AdView adViewhu;


	@SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{

	     super.onCreate(savedInstanceState);	
   		     
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//保持竖屏不转屏
		
		setContentView(R.layout.live4preview);

		// 返回按钮
		 btnBack = (ImageButton)findViewById(R.id.imgbtnBack);
		 btnBack.setOnClickListener(new OnBackClick());
		 
		 // Read first because the scale type, audio, play mode and auto-play steps below all
		 // depend on these options.
		 optionInfo =Option.Read(Live4Preview.this);

        // Falls back to -1 when the starting intent has no such extra.
        channel = this.getIntent().getIntExtra("getChannel", -1);
        
        StreamData.mContext = this;

        mPlay = (ImageButton)this.findViewById(R.id.play);
        mPause = (ImageButton)this.findViewById(R.id.pause);
        mSnap = (ImageButton)this.findViewById(R.id.snap);
        mSettings = (ImageButton)this.findViewById(R.id.settings);
        mAlarmBt=(ImageButton)this.findViewById(R.id.alarm);
        
        mPtzLinear = (LinearLayout)findViewById(R.id.Ptz_hide);
        mPtzbtn  = (Button)findViewById(R.id.ptzbtn);
        mRecord = (ImageButton)this.findViewById(R.id.live_record);
        mPPTaudio=(ImageButton)this.findViewById(R.id.btnaudioppt);
        mPPTaudio.setOnClickListener(new PPTaudioListener());
        
        SwitchBtn	= (Button)this.findViewById(R.id.changeChannelbtn);
        
        mRecord.setOnClickListener(new RecordListener());
               
        mAbout=(ImageButton)this.findViewById(R.id.about);

        
        mTitle = (TextView)this.findViewById(R.id.tvwAddressShow);
        btnback = (Button)this.findViewById(R.id.btnBack);
        btnback.setOnClickListener(this);
        
        mCLinear = (LinearLayout)findViewById(R.id.playerall);
        mPlayLinear = (LinearLayout)findViewById(R.id.bottom);
        relativeAll = (RelativeLayout)findViewById(R.id.relativeAll);
        top = (RelativeLayout)findViewById(R.id.top);
        playerone=(LinearLayout)findViewById(R.id.playerone);
        
        PlayFourViewLinear = (LinearLayout)findViewById(R.id.Linear_Fourview);
        StatuLinear = (LinearLayout)findViewById(R.id.Statulinear);
        TitleLinear = (RelativeLayout)findViewById(R.id.TitleLinear);
        
        mImageView[0] = (ImageView)findViewById(R.id.imageview);
        mImageView[1] = (ImageView)findViewById(R.id.imageview1);
        mImageView[2] = (ImageView)findViewById(R.id.imageview2);
        mImageView[3] = (ImageView)findViewById(R.id.imageview3);
        
        ImageLinearLayout[0] = (LinearLayout)findViewById(R.id.LinearLayout_Image0);
        ImageLinearLayout[1] = (LinearLayout)findViewById(R.id.LinearLayout_Image1);
        ImageLinearLayout[2] = (LinearLayout)findViewById(R.id.LinearLayout_Image2);
        ImageLinearLayout[3] = (LinearLayout)findViewById(R.id.LinearLayout_Image3);
        
        LinearLayout_Group[0] = (LinearLayout)findViewById(R.id.LinearLayout_Group0);
        LinearLayout_Group[1] = (LinearLayout)findViewById(R.id.LinearLayout_Group1);
        
        ImageLinearLayout[0].setBackgroundResource(R.drawable.fourview_1);
        ImageLinearLayout[1].setBackgroundResource(R.drawable.fourview_0);
        ImageLinearLayout[2].setBackgroundResource(R.drawable.fourview_0);
        ImageLinearLayout[3].setBackgroundResource(R.drawable.fourview_0);
        
        mStatusBar = (TextView)this.findViewById(R.id.statusbar);
        // The status bar shows the version until a player reports progress.
        mStatusBar.setText("v" + StreamData.versionName);
        
     	adView=  (AdView)findViewById(R.id.ad_main);
	adViewhu=(AdView)findViewById(R.id.ad_mainhu); 
	
	// getSeconds returns 0 to 59. Seconds with a remainder of 1 or 2 after division by 3 show
	// adViewhu, and the rest show adView, so about two thirds of starts use adViewhu. For example,
	// second 31 gives 31 % 3 = 1 and picks adViewhu, while second 30 picks adView.
	Date currentTime = new Date(); 
	
	// 按当前秒数选择显示哪一个广告位
	if(currentTime.getSeconds()%3>0)
	{
	adViewhu.setVisibility(View.VISIBLE);	
	adView.setVisibility(View.GONE);
	Log.e("aaaaaaaaaaa","用aaaaaaaaaaaaaaa广告");
	}
	else
	{
	adView.setVisibility(View.VISIBLE);	
	adViewhu.setVisibility(View.GONE);
	Log.e("bbbbbbbbbbb","用bbbbbbbbb广告");
	}
	
	 if((adView!= null) && (!BADviewEnable)) adView.setVisibility(View.GONE);
	 if((adViewhu!= null) && (!BADviewEnable)) adViewhu.setVisibility(View.GONE);
      
	 
         Display display = getWindowManager().getDefaultDisplay();                                                     
         
         screenWidth = display.getWidth();
         screenHeight = display.getHeight();   	 	            
          
     // Every window starts visible and touchable, with the scale type taken from the options. The
     // failure counters start at zero.
     for (int i=0;i<4;i++)
      {
    	  mImageView[i].setVisibility(View.VISIBLE);
    	  if(optionInfo.IsScaleFitCenter)
    		  mImageView[i].setScaleType(ScaleType.FIT_CENTER);
  
    	  else mImageView[i].setScaleType(ScaleType.FIT_XY);	  
    	  
    	  mImageView[i].setClickable(true);
    	  mImageView[i].setOnTouchListener(this);//触摸选择窗口
    	  
    	  ConnectFailIndex[i] = 0;
      }
      
      //判断点击了哪个云台按钮
      for(int i=0;i<10;i++) {
    	  mCHPtz[i]=(ImageButton)this.findViewById(IButtonPtz_List[i]);
    	  mCHPtz[i].setOnTouchListener(this);
      }
      
      // The labels 1 to 8 are provisional; they are rewritten below once the selected window's
      // group is known.
      for(int i=0;i<ChannelNumEveryGroup;i++) {
    	 mCHChanel[i] = (Button)this.findViewById(IButton_List[i]);  
    	 mCHChanel[i].setText(String.valueOf(i+1));
    	  mCHChanel[i].setOnTouchListener(this);//触摸选择通道
      }
      
      // On the first run an empty history file is created. Otherwise the history is read, and when
      // StreamData.getChannel is -1 the first entry is copied into the StreamData connection
      // fields that getChannel later plays. An IOException is only printed, which leaves
      // StreamData unchanged.
      try{
    	     File RecordXml = new File(StreamData.RecordXmlname);
			 if(!RecordXml.exists())
		     {
		    	 RecordXml.createNewFile();
		     }else
		     {
		    	 FileInputStream fileIS = new FileInputStream(RecordXml);
		    	 StreamData.myHistoryRecList = ReadXML.ReadoutXML(fileIS);
		    	 fileIS.close();
			     if(StreamData.myHistoryRecList.size()>0)  
			     {
			    	 if(StreamData.getChannel == -1) //如果不是从设备管理直接转发过来的 
			    	 {
			    		 StreamData.ADDRESS = StreamData.myHistoryRecList.get(0).getAd();
			    		 StreamData.PORT = StreamData.myHistoryRecList.get(0).getPt();
			    		 StreamData.USERID = StreamData.myHistoryRecList.get(0).getUn();
			    		 StreamData.PASSWORD = StreamData.myHistoryRecList.get(0).getPw();
			    		 StreamData.SHOWNAME = StreamData.myHistoryRecList.get(0).getSn();
			    		 StreamData.MaxChannel = StreamData.myHistoryRecList.get(0).getMC();
			    		 
			    		 System.out.println("Stream.Address是否重新赋值："+"通道数"+StreamData.getChannel);
			    	 }	 
			     }
		     }   
    	  }catch (IOException e1) {
      		e1.printStackTrace();
        }
     
    	  // FULL_WAKE_LOCK keeps the screen and CPU on. The lock is only created here; onResume
    	  // and onPause acquire and release it.
    	  powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);    	
    	  wakeLock = powerManager .newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock"); 
    
     // ThreadisTrue is set before the polling thread starts at the end of onCreate. Each window
     // starts with group 0, one group of 24 channels, a new player and an empty record.
     try {
             ThreadisTrue = true;
         	 for(int i = 0;i < 4;i++)
             {
        	     mGroupNbr[i] = 0;
        	     GroupNum[i] = 1;
        	     ChannelNum[i] = 24;
        	     mPlayerCore[i] = new PlayerCore(this,StreamData.StreamParserType);
        	     CurrentRecord[i] = new Record();
             }
			
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        // The saved playback records replace the empty ones only when exactly four were saved; a
        // list of any other length leaves every window with a new Record.
        if(StreamData.myPlaybacksRecList.size() == CurrentRecord.length)
        {
        	for(int i = 0;i < 4;i++)
         {
	        CurrentRecord[i] = StreamData.myPlaybacksRecList.get(i);
         }	
        }
      
            // Both panels are removed from rlPanel and given to the ViewPager, the channel panel
            // as page 0 and the PTZ panel as page 1. An Android view can have only one parent, so
            // the removal must come before the adapter adds them.
            llCloudPanel = (LinearLayout) findViewById(R.id.Ptz_hide);
            llChannelPanel = (LinearLayout) findViewById(R.id.playerall);
            rlPannel = (RelativeLayout) findViewById(R.id.rlPanel);            
            rlPannel.removeView(llChannelPanel); 
            rlPannel.removeView(llCloudPanel); 
        		
        	llIndicator = (LinearLayout) findViewById(R.id.llIndictator);	
            pannelList = new ArrayList<View>();
        	pannelList.add(llChannelPanel);		
        	pannelList.add(llCloudPanel);		
        	
        	// Creates one 10 by 10 pixel dot per page with a 5 pixel right margin.
        	// page_indicator_0 marks the current page and page_indicator_1 the others, and
        	// OnPageChange keeps the marking in step.
        	imgIndicators = new ImageView[pannelList.size()];//左右滑动时的页面指示
        	for (int i = 0; i < imgIndicators.length; i++) {
        		imgIndicators[i] = new ImageView(this);
        		imgIndicators[i].setImageResource(R.drawable.page_indicator_1);
        
        		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(10, 10);        		
        		p.rightMargin = 5; 		
        		imgIndicators[i].setLayoutParams(p);
        		llIndicator.addView(imgIndicators[i]);
        	}        

        	imgIndicators[0].setImageResource(R.drawable.page_indicator_0);//默认哪个在是0(打开时显示)              	        	        	
        	vpPannel = (ViewPager) findViewById(R.id.vpPannel);
        	
        	adapter = new PanelAdapter(pannelList);        	
        	vpPannel.setAdapter(adapter);//给view pager设置适配器 
        			
        	vpPannel.setOnPageChangeListener(new OnPageChange());//给view pager设置事件监听器，用于左右滑动时更新指示器
        	vpPannel.setOnTouchListener(new OnPagerTouch());
	
			// Each record must hold numeric Port, CurrentC and MaxChannel strings. They are parsed
			// with Integer.parseInt here, outside any try block.
			for(int i = 0;i < 4;i++)
			     {

				        Log.d("show", "CurrentRecord ADDRESS : " + CurrentRecord[i].Address);
						mPlayerCore[i].InitParam(CurrentRecord[i].Address,Integer.parseInt(CurrentRecord[i].Port),
								CurrentRecord[i].UserName,CurrentRecord[i].Password,StreamData.MediaStreamType);  //初始化播放参数
						
						mPlayerCore[i].SetCompanyIdentity(CompanyID);   //P2P类别
						
						Player_Chanel[i] = Integer.parseInt(CurrentRecord[i].CurrentC);
						ChannelNum[i] = Integer.parseInt(CurrentRecord[i].MaxChannel);
						// A partial group counts too. For example, 24 channels give 3 groups and
						// 20 channels give 3.
						GroupNum[i] = ChannelNum[i] / ChannelNumEveryGroup;
						if(ChannelNum[i] % ChannelNumEveryGroup != 0) GroupNum[i] = GroupNum[i] + 1;
						
						Log.d("11111111", "CurrentRecord[i].MaxChannel is" + CurrentRecord[i].MaxChannel);
						Player_Title[i] = CurrentRecord[i].ShowName;
						System.out.println("标题："+CurrentRecord[i].ShowName);System.out.println("地址："+CurrentRecord[i].Port);
						System.out.println("用户："+CurrentRecord[i].UserName);
						System.out.println("-------------------");
						
						// The play mode comes from the options, and talk mode is enabled on every
						// player.
						mPlayerCore[i].SetPlayModel(optionInfo.play_style);//设置播放模式，快速模式和延时模式
						mPlayerCore[i].SetPPtMode(true);
						
			     }
			if(mTitle != null) mTitle.setText(Player_Title[0]);
			
			// The group comes from the selected window's channel. For example, channel 10 gives 10
			// / 8 = 1, so the buttons read 9 to 16.
			mGroupNbr[CurrentSelectPlayer] = Player_Chanel[CurrentSelectPlayer] / ChannelNumEveryGroup;
	
			// Relabels the buttons for that group and highlights the slot equal to channel % 8.
			// With channel 10 that is slot 2, labelled 11, shown green, while the other buttons
			// turn white.
			for(int j = 0;j < ChannelNumEveryGroup;j++)   
			{
				
				mCHChanel[j].setText(String.valueOf(mGroupNbr[CurrentSelectPlayer]*ChannelNumEveryGroup+j+1));
		      	mCHChanel[j].setBackgroundResource(R.drawable.ch_new2);
		      	if(mGroupNbr[CurrentSelectPlayer] == Player_Chanel[CurrentSelectPlayer]/ChannelNumEveryGroup)
		      	{
		      		if(j == Player_Chanel[CurrentSelectPlayer] % ChannelNumEveryGroup)
		      		{
		      			mCHChanel[j].setBackgroundResource(R.drawable.ch_new1);
		      			mCHChanel[j].setTextColor(getResources().getColor(R.color.green));	
		      			mTitle.setText(Player_Title[CurrentSelectPlayer]);  //设置名称
		      		}else
		      		     mCHChanel[j].setTextColor(getResources().getColor(R.color.white));
		      	}else
		      		mCHChanel[j].setTextColor(getResources().getColor(R.color.white));
		      	
		    }		   
		
			// Only the selected window may play sound, and only while the audio option is on;
			// every other player is muted.
			for(int j = 0;j < 4;j++)
	        {
	        	if(mPlayerCore[j] != null)
	        	{
	        		if(j == CurrentSelectPlayer)
	        		{
	        			if(optionInfo.IsAudio)
	        		    mPlayerCore[j].OpenAudio();
	        		    else
	        		    mPlayerCore[j].CloseAudio();
	        		}
	        		else
	        		mPlayerCore[j].CloseAudio();
	        		
	        	}
	        }
			
		
			// Auto play starts every window whose record has an address. It runs only when
			// StreamData.getChannel is -2, the value DeviceManageGetChannel leaves once a pending
			// request has been handled.
			if(optionInfo.IsAuto && StreamData.getChannel == -2)//播放全部通道
			{
			for(int i=0;i<4;i++)
		     {
				if(CurrentRecord[i].Address.length()>0)//避免空地址
				{
 					mPlayerCore[i].Play(Player_Chanel[i],mImageView[i]);
				}
		     }
			}
	        
	// Tapping the ad hides it and shows the title again. The listener callbacks only log.
	if(adView != null)
	{
		adView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.d("AD","onClick adView.setVisibility");
				adView.setVisibility(View.GONE);
				if(mTitle != null) mTitle.setVisibility(View.VISIBLE);
			}
		});
		adView.setAdListener(new AdListener() {
            @Override
            public void onDismissScreen(Ad arg0) {
            }

            @Override
            public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
       	     Log.d("AD"," failed to refrewsh Receive AD");
            }

            @Override
            public void onLeaveApplication(Ad arg0) {
            }

            @Override
            public void onPresentScreen(Ad arg0) {
            }
   
            @Override
    	    public void onReceiveAd(Ad arg0) {
        	     Log.d("AD","Receive Refresh AD");
            }
		});
	}

     // Clearing IsinPlayerView pauses state polling until onActivityResult sets it again.
     mSettings.setOnClickListener(new View.OnClickListener()
     {
	           public void onClick(View v) 
	           {
	        	   Intent DeviceListview = new Intent(Live4Preview.this, DeviceManage.class);
                   Live4Preview.IsinPlayerView = false;  
                   startActivityForResult(DeviceListview,RESULT_MangerDeviceList);
	      	 }
     });
       
      // Shows the alarm that lastAlarmFrame marks as pending. The dialog text is built from the
      // shared PlayerCore.LastAlarmFrame. Afterwards both copies are cleared and the button icon
      // is reset, so the same alarm is not shown twice and a press with nothing pending shows a
      // toast.
      mAlarmBt.setOnClickListener(new View.OnClickListener()
	{
				   
				   public void onClick(View v)
				   {
					   if(mediaPlayerAlarm!=null)//多条报警提示时，先在此停止了无关的铃声
			    	   {
			    		   if(mediaPlayerAlarm.isPlaying())
			    			   mediaPlayerAlarm.stop();
			    	   }
					   
					   if(lastAlarmFrame.Address !=null){
						   	       String showAddress=lastAlarmFrame.Address;
							
							    String alarmStrTitle=getResources().getString(R.string.haverecivealarm);
							   
							    String descriptions=getResources().getString(R.string.descriptions);
							    String port=getResources().getString(R.string.port);
							    String channel=getResources().getString(R.string.channel);
							    String alarmtype=getResources().getString(R.string.alarmtype);
								String	alarmStr1="";
							    // Maps the alarm type to a string resource: 2 to
							    // alarm_motion_detect, 3 to alarm_video_loss, 4 to
							    // alarm_hdd_space, 5 to alarm_hideAlarm, 7 to alarm_hdd_loss and
							    // 20 to alarm_ioalarm. Any other code is shown as its number.
							    if(PlayerCore.LastAlarmFrame.nAlarmType==2){alarmStr1=getResources().getString(R.string.alarm_motion_detect);}
								else if(PlayerCore.LastAlarmFrame.nAlarmType==3){alarmStr1=getResources().getString(R.string.alarm_video_loss);}
								else if(PlayerCore.LastAlarmFrame.nAlarmType==4){alarmStr1=getResources().getString(R.string.alarm_hdd_space);}
								else if(PlayerCore.LastAlarmFrame.nAlarmType==5){alarmStr1=getResources().getString(R.string.alarm_hideAlarm);}
								else if(PlayerCore.LastAlarmFrame.nAlarmType==20){alarmStr1=getResources().getString(R.string.alarm_ioalarm);}
								else if(PlayerCore.LastAlarmFrame.nAlarmType==7){alarmStr1=getResources().getString(R.string.alarm_hdd_loss);}
					            else { alarmStr1=""+PlayerCore.LastAlarmFrame.nAlarmType;}
								int index=0;//找不到对应窗口时使用第一个窗口
						       // Looks for the window whose record matches the alarm's address and
						       // port. Without a match, index stays 0 and the dialog uses window
						       // 0's name. Every record with a non-null address must hold a
						       // numeric Port.
						       for(int i = 0;i < 4;i++)
								{									
									if(CurrentRecord[i].Address != null)
									{
										Log.d("CurrentRecord[i].Address",CurrentRecord[i].Address);
										Log.d("CurrentRecord[i].Port",CurrentRecord[i].Port);
										if(CurrentRecord[i].Address.equals(PlayerCore.LastAlarmFrame.Address)&&Integer.parseInt(CurrentRecord[i].Port)==PlayerCore.LastAlarmFrame.Port)
										{
											index=i;
											break;
										}
										Log.d("PlayerCore.LastAlarmFrame.Address",PlayerCore.LastAlarmFrame.Address);
										Log.d("PlayerCore.LastAlarmFrame.Port",""+PlayerCore.LastAlarmFrame.Port);
									}
								}
						       
						       // The displayed number is Channel + 1, padded to two digits. For
						       // example, Channel 4 shows CH05 and Channel 11 shows CH12.
						       String alarmMessage;
						       if(PlayerCore.LastAlarmFrame.Channel+1>9)//channel从0开始记录，和主机设备情况保持一致。
						       {
						    	   alarmMessage=descriptions+CurrentRecord[index].ShowName+"\n"+channel+":CH"+(PlayerCore.LastAlarmFrame.Channel+1)+"\n"+alarmtype+":"+alarmStr1; 
						       }
						       else 
						       {
						    	 //  小于10时补0
						    	   alarmMessage=descriptions+CurrentRecord[index].ShowName+"\n"+channel+":CH0"+(PlayerCore.LastAlarmFrame.Channel+1)+"\n"+alarmtype+":"+alarmStr1;
						       }
						      openOptionsDialog(alarmStrTitle,alarmMessage);
                               
							    // Clearing the shared frame as well stops the next poll from
							    // lighting the alarm icon for the alarm just shown.
							    PlayerCore.LastAlarmFrame.Address=null;
							    lastAlarmFrame.Address=null;
							    mAlarmBt.setBackgroundResource(R.drawable.alarm_normal);
							    
						   }else 
						   {
							   Toast.makeText(Live4Preview.this, R.string.no_alarm, Toast.LENGTH_SHORT).show();
						   }
					
				}
	});	
    
      mPlay.setOnClickListener(new View.OnClickListener() 
      {
				
           public void onClick(View v) 
           {
        	   // A window without an address opens the device list instead of playing.
        	   if(CurrentRecord[CurrentSelectPlayer].Address.length()<1)//空地址
        	   {
        		   		   Intent DeviceListview = new Intent(Live4Preview.this, DeviceManage.class);
                           Live4Preview.IsinPlayerView = false;  
                           startActivityForResult(DeviceListview,RESULT_MangerDeviceList);
        	   }
        	   else
        	   {
        		   mPlayerCore[CurrentSelectPlayer].Play(Player_Chanel[CurrentSelectPlayer],mImageView[CurrentSelectPlayer]);
        	   }
      	 }
      }); 
      
     mPause.setOnClickListener(new View.OnClickListener() 
     {
				
           public void onClick(View v) 
           {
        	   // State 2 counts as already stopped. Otherwise any recording ends first and then
        	   // the player stops. stopRecord(true) ends recording in every window that is
        	   // recording, not only the selected one.
        	   if(mPlayerCore[CurrentSelectPlayer].GetPlayerState() != 2)
        	   {
        		   if(mPlayerCore[CurrentSelectPlayer].GetIsSnapVideo())
        		   {
        			   stopRecord(true);        			  
        		   }
        		   mPlayerCore[CurrentSelectPlayer].Stop();
        		   
        	   }
        	  
      	 }
      }); 
     
     mSnap.setOnClickListener(new View.OnClickListener()
     {
				
				public void onClick(View v) 
				{					
		
					// The snapshot flag is set only while the selected player reports state 1 and
					// external storage is mounted; each other case shows its own toast.
					if(GetPlayerState(CurrentSelectPlayer) == 1)
					{
						if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
						{
							mPlayerCore[CurrentSelectPlayer].SetSnapPicture(true);
							Toast.makeText(Live4Preview.this, R.string.savetips, Toast.LENGTH_SHORT).show();
						}
						else 
						{
							Toast.makeText(Live4Preview.this, R.string.NoSdcard, Toast.LENGTH_SHORT).show();
						}
					}
					else 
					{
						Toast.makeText(Live4Preview.this, R.string.nopictips, Toast.LENGTH_SHORT).show();
					}
				}
			});
     
     //打开选项设置
     mPtzbtn.setOnClickListener(new View.OnClickListener()
    {

	public void onClick(View v) {
		// The result returns to onActivityResult with request code AcOption, which reapplies the
		// audio settings.
		Intent intent=new Intent(Live4Preview.this,AcOption.class);
		startActivityForResult(intent,AcOption);
	}
	  
     });
     
     SwitchBtn.setOnClickListener(new View.OnClickListener()//切换通道Switch Channel
    {

	public void onClick(View v) {
		// Pages the channel buttons to the next group without changing the playing channel.
		change();
	}
	  
     });
     
    //关于界面的按钮与跳转
     mAbout.setOnClickListener(new View.OnClickListener() 
     {   
			 public void onClick(View v) 
			 {
				 
				 try {
	    			   Intent about = new Intent(Live4Preview.this,About.class);
	    			   startActivity(about);
	    			  }catch(Exception e)
	    			   {
	    				   e.printStackTrace();
	    			   }

			 }  
      });
     
     // Messages from the PTZ timer send their what field as the PTZ command at speed ptzStep to
     // the selected window.
     ptzhandler= new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
        	mPlayerCore[CurrentSelectPlayer].SetPtz(msg.what, StreamData.ptzStep);
        	 super.handleMessage(msg);
        }
       };
     // Runs on the main thread and receives one message per window on each poll: what holds the
     // player state and arg1 the window index. Only messages for the selected window change the
     // status bar, the Play and Pause buttons and the talk icon. Restarts and stops apply to
     // whichever window arg1 names.
     myhandler = new Handler() 
     {
            @Override
            public void handleMessage(Message msg) 
            {
            	int ret = msg.what;
            	// Keeps the talk icon in step with the selected player. When talk is off but the
            	// talk state is 1, the talk stream is stopped; only that stop depends on the
            	// check, and the icon is reset either way. Talk states 3 and -1 also stop talk,
            	// and -1 adds a busy dialog.
            	if(msg.arg1 == CurrentSelectPlayer)
            	{
            		if(mPlayerCore[CurrentSelectPlayer].GetIsPPT())
            		mPPTaudio.setBackgroundResource(R.drawable.audioppton);
            		else{
            			if(mPlayerCore[CurrentSelectPlayer].GetPlayerPPTState()==1)
            				mPlayerCore[CurrentSelectPlayer].StopPPTAudio();
            			    mPPTaudio.setBackgroundResource(R.drawable.audioppt);
            		}
            		if(mPlayerCore[CurrentSelectPlayer].GetPlayerPPTState()==3 || mPlayerCore[CurrentSelectPlayer].GetPlayerPPTState()==-1)
            		{  
            			if(mPlayerCore[CurrentSelectPlayer].GetPlayerPPTState()==-1)
            			openOptionsDialog(getResources().getString(R.string.SystemBusy));
                    	mPlayerCore[CurrentSelectPlayer].StopPPTAudio();
                    	mPPTaudio.setBackgroundResource(R.drawable.audioppt);
            		}
            	}
   
            	if(ret==0)
        		{
            	   // State 0 returns the selected window's controls to the Play button.
            	   if(msg.arg1 == CurrentSelectPlayer){
        		    mStatusBar.setText("v" + StreamData.versionName);
        		    mPlay.setVisibility(View.VISIBLE);
            		mPause.setVisibility(View.GONE);
            	   }
        		}
            	else if(ret == 3)
            	{
            		if(msg.arg1 == CurrentSelectPlayer){
            			mStatusBar.setText(R.string.connectserverfail);
            			mPlay.setVisibility(View.VISIBLE);
            			mPause.setVisibility(View.GONE);
            		}
            		// Each state-3 report adds one. When the count passes 5, at the sixth report,
            		// the player is restarted on its channel and the count returns to 0.
            		ConnectFailIndex[msg.arg1] = ConnectFailIndex[msg.arg1] + 1;
            		if(ConnectFailIndex[msg.arg1] > 5 )
            		{
            			mPlayerCore[msg.arg1].Play(Player_Chanel[msg.arg1],mImageView[msg.arg1]);
            			ConnectFailIndex[msg.arg1] = 0;
            		}
            	}
            	else if(ret == -9)
            	{
            		// Codes -9, -10 and -11 restart the player on its current channel at every
            		// poll that reports them. -9 and -10 also show a status line for the selected
            		// window.
            		if(msg.arg1 == CurrentSelectPlayer)
            		mStatusBar.setText(R.string.networkerro);
            		mPlayerCore[msg.arg1].Play(Player_Chanel[msg.arg1],mImageView[msg.arg1]);
            	}

            	else if(ret == -11)
            	{			
            		Log.e("Reconect", "SDKError.Exception_ERRO");
            		mPlayerCore[msg.arg1].Play(Player_Chanel[msg.arg1],mImageView[msg.arg1]);//主要是防止解码器跑死
            	}
            	else if(ret == -10)
            	{
            		if(msg.arg1 == CurrentSelectPlayer)
            		mStatusBar.setText(R.string.noresponse);
            		mPlayerCore[msg.arg1].Play(Player_Chanel[msg.arg1],mImageView[msg.arg1]);
            		
            	}
            	else if(ret == 1)
            	{
            		// State 1 is the playing state. The selected window shows Pause, and the
            		// record icon reflects whether the player is recording.
            		if(msg.arg1 == CurrentSelectPlayer){
						mStatusBar.setText(R.string.play);
						mPlay.setVisibility(View.GONE);
						mPause.setVisibility(View.VISIBLE);
						if(mPlayerCore[CurrentSelectPlayer].GetIsSnapVideo())
            		    { 	mRecord.setBackgroundResource(R.drawable.live_record_selected); }
						else 
						{ mRecord.setBackgroundResource(R.drawable.live_record_normal); }
            		}
            		// The alarm icon is lit for as long as the shared alarm frame holds an
            		// address.
            		if(PlayerCore.LastAlarmFrame.Address !=null){mAlarmBt.setBackgroundResource(R.drawable.alarm_hight);}else mAlarmBt.setBackgroundResource(R.drawable.alarm_normal);
            		if(PlayerCore.LastAlarmFrame.Address !=null)//如果有警报就播放声音
            		{
						 // With alarm sound on, the sound restarts only for a new alarm: the first
						 // one, or one whose address, channel, port or type differs from
						 // lastAlarmFrame. An identical alarm leaves the sound alone. With sound
						 // off, lastAlarmFrame is still updated, so the alarm button can show the
						 // alarm.
						 if(optionInfo.IsAlarm){
							 try {
								 if (mediaPlayerAlarm==null) 
								{
									 //MediaPlayer.create，这个方法跟 MediaPlayer(后 mediaplayer是一样的 )，
									 //区别是 这个方法必须传递一个src url，并且默认调用了prepare方法，
									 //但不会 start，调用者拿到MediaPleyer，自己可以选择调用start方法 或进行其它操作,完全由你决定
									 mediaPlayerAlarm = MediaPlayer.create(Live4Preview.this,  R.raw.alarm);
								}
								
								// While the sound is playing, incoming alarms are neither compared
								// nor recorded until playback ends.
								if (!mediaPlayerAlarm.isPlaying()) 
								{
									
									// AlarmType RECYCLE loops the sound and ONCE plays it once. Any
									// other value keeps the player's last looping setting.
									if (optionInfo.AlarmType==OptionInfo.RECYCLE) 
									{    mediaPlayerAlarm.setLooping(true);//控制报警的播放模式
									}else if (optionInfo.AlarmType==OptionInfo.ONCE) {
										 mediaPlayerAlarm.setLooping(false);
									}
									
									if(lastAlarmFrame.Address ==null)
									{
										lastAlarmFrame.Address=PlayerCore.LastAlarmFrame.Address;
										lastAlarmFrame.Channel=PlayerCore.LastAlarmFrame.Channel;
										lastAlarmFrame.nAlarmType=PlayerCore.LastAlarmFrame.nAlarmType;
										lastAlarmFrame.Port=PlayerCore.LastAlarmFrame.Port;
										System.out.println("收到新报警。。。");
										mediaPlayerAlarm.stop();
									    mediaPlayerAlarm.prepare();// 在重启播放前必须先停止stop播放
										mediaPlayerAlarm.start();																			
									}else if (!lastAlarmFrame.Address.equals(PlayerCore.LastAlarmFrame.Address)||lastAlarmFrame.Channel!=PlayerCore.LastAlarmFrame.Channel
											  ||lastAlarmFrame.Port!=PlayerCore.LastAlarmFrame.Port||lastAlarmFrame.nAlarmType!=PlayerCore.LastAlarmFrame.nAlarmType) {
										lastAlarmFrame.Address=PlayerCore.LastAlarmFrame.Address;
										lastAlarmFrame.Channel=PlayerCore.LastAlarmFrame.Channel;
										lastAlarmFrame.nAlarmType=PlayerCore.LastAlarmFrame.nAlarmType;
										lastAlarmFrame.Port=PlayerCore.LastAlarmFrame.Port;
										System.out.println("收到新报警。。。");
										mediaPlayerAlarm.stop();// 在重启播放前必须先停止stop播放
										mediaPlayerAlarm.prepare();
										mediaPlayerAlarm.start();	
									}else{
										System.out.println("收到旧报警。。。");
									}
								}
							}catch (Exception e) 
							{
								System.out.println("播放报警出错");
								e.printStackTrace();
							}
						 }else{
							 if(lastAlarmFrame.Address ==null)
								{
									lastAlarmFrame.Address=PlayerCore.LastAlarmFrame.Address;
									lastAlarmFrame.Channel=PlayerCore.LastAlarmFrame.Channel;
									lastAlarmFrame.nAlarmType=PlayerCore.LastAlarmFrame.nAlarmType;
									lastAlarmFrame.Port=PlayerCore.LastAlarmFrame.Port;
									System.out.println("收到新报警。。。");
																								
								}else if (!lastAlarmFrame.Address.equals(PlayerCore.LastAlarmFrame.Address)||lastAlarmFrame.Channel!=PlayerCore.LastAlarmFrame.Channel
										  ||lastAlarmFrame.Port!=PlayerCore.LastAlarmFrame.Port||lastAlarmFrame.nAlarmType!=PlayerCore.LastAlarmFrame.nAlarmType) {
									lastAlarmFrame.Address=PlayerCore.LastAlarmFrame.Address;
									lastAlarmFrame.Channel=PlayerCore.LastAlarmFrame.Channel;
									lastAlarmFrame.nAlarmType=PlayerCore.LastAlarmFrame.nAlarmType;
									lastAlarmFrame.Port=PlayerCore.LastAlarmFrame.Port;
									System.out.println("收到新报警。。。");
									
								}else{
									System.out.println("收到旧报警。。。");
								}
							 }
							
            		}
					// Once any window plays, the screen may follow the sensor. The state-2 branch
					// below locks portrait again when no window is playing.
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);//播放时允许随传感器转屏
            		
            	}
            	else if(ret == -1)
            	{
            		// Login and rights errors (-1, -2, -4, -5, -6, -12, -13 and -16) show a dialog
            		// and stop that player, so the poll does not retry them. -3 only shows a
            		// dialog.
            		openOptionsDialog(getResources().getString(R.string.passworderro));
            		mPlayerCore[msg.arg1].Stop();
            		
            	}
            	//-----------------------------
            	else if(ret == -2)
            	{
            		openOptionsDialog(getResources().getString(R.string.usererro));
            		mPlayerCore[msg.arg1].Stop();
            		
            	}
            	else if(ret == -3)
            	{
            		openOptionsDialog(getResources().getString(R.string.loginfail));
            	}
            	//-----------------------------
            	else if(ret == -5)
            	{
            		openOptionsDialog(getResources().getString(R.string.LockedUser));
            		mPlayerCore[msg.arg1].Stop();
            		
            	}else if(ret == -6)
            	{
            		openOptionsDialog(getResources().getString(R.string.SystemBusy));
            		mPlayerCore[msg.arg1].Stop();
            		
            	}else if(ret == -4)
            	{
            		openOptionsDialog(getResources().getString(R.string.ReloginUser));
            		mPlayerCore[msg.arg1].Stop();
            		
            	}else if(ret == -16)
            	{
            		openOptionsDialog(getResources().getString(R.string.havenorighterro));
            		mPlayerCore[msg.arg1].Stop();            		
            	}
            	else if(ret == 4)
            	{
            		// States 4 and 5 report connection progress for the selected window.
            		if(msg.arg1 == CurrentSelectPlayer)
              		   mStatusBar.setText(R.string.connectserver);
            	}
            	else if(ret == 5)
            	{
            		if(msg.arg1 == CurrentSelectPlayer)
            		    mStatusBar.setText(R.string.connectserversucess);
            	}
            	//ret == -12表示 无效的DUID，二级域名等
            	else if(ret == -12)
            	{
            		openOptionsDialog(getResources().getString(R.string.invaliddevice));
            		mPlayerCore[msg.arg1].Stop();
            	}
            	//ret == -13表示 超过数量
            	else if(ret == -13)
            	{
            		openOptionsDialog(getResources().getString(R.string.Maxchannel));
            		mPlayerCore[msg.arg1].Stop();
            	}
            	
            	else if(ret == 2)
            	{
            		if(msg.arg1 == CurrentSelectPlayer){
            			mStatusBar.setText(R.string.stop);
            			mPlay.setVisibility(View.VISIBLE);
            			mPause.setVisibility(View.GONE);
            		}
            		// Checks all four windows and locks portrait only when none reports state 1.
            		boolean HavealivePlayer = false;
            		for(int i=0;i<4;i++)
            		{
            			int playerState = GetPlayerState(i);
            			if(playerState == 1)
            			{
            				HavealivePlayer = true;
            				break;
            			}
            		}
            		if(!HavealivePlayer)
            			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            	}

                super.handleMessage(msg);
            }
      };
      
      // The lowered priority favours the UI thread over the polling loop.
      Thread	ThreadGetStatu=new Thread(new Runnable() // 轮询4个窗口的播放状态并交给handler处理
      {
	
    	   public  synchronized void run()
    	   { 

    		   GetPlayerStateThread();
    	   }
     });
      ThreadGetStatu.setPriority(Thread.NORM_PRIORITY-1);
      ThreadGetStatu.start();

      // Runs the license check off the main thread. A negative result stops polling, stops the
      // selected player and kills the process.
      Thread	ThreadGetP2plicense=new Thread(new Runnable() // 获取P2P授权，失败时结束程序
      {
		
		public  synchronized void run() 
		{
			int ret = P2plicense.Getp2pLicense();
            if(ret < 0) 
            {
            	ThreadisTrue = false;
            	mPlayerCore[CurrentSelectPlayer].Stop();
            	android.os.Process.killProcess(android.os.Process.myPid()); 
            }
		}
      });              	        	      	    
      ThreadGetP2plicense.start();

      // Handles a pending device request: unless StreamData.getChannel is -2, the selected window
      // is loaded from StreamData and played.
      DeviceManageGetChannel(StreamData.getChannel);
	}
	//---------------------操作界面的返回值处理
	public void DeviceManageGetChannel(int channel)
	{
		// Any value other than -2 counts as a pending request. getChannel sets
		// StreamData.getChannel to -1 when it succeeds, and this method then sets it to -2, so
		// later calls do nothing until another screen sets a new value.
		if(channel!=-2)
		{
			getChannel(StreamData.getChannel);	
			StreamData.getChannel=-2;
		}	
	}
	
	/**
	 * Runs for every returning screen, whatever the result code. It rereads the options and
	 * reapplies the play mode and scale type to all four windows, resets audio after the options
	 * screen, and reloads the windows after the device list or when StreamData.getChannel is -1.
	 */
	protected void onActivityResult(int requestCode,int resultCode,Intent data)
    {
        optionInfo =Option.Read(Live4Preview.this);
        for(int i=0; i<4; i++)
        {
                mPlayerCore[i].SetPlayModel(optionInfo.play_style);//设置播放模式，快速模式和延时模式
     		   if(optionInfo.IsScaleFitCenter)
     			   mImageView[i].setScaleType(ScaleType.FIT_CENTER);      		 
     		   else 
     		   	mImageView[i].setScaleType(ScaleType.FIT_XY);	 
        }
        System.out.println("option---onacresult------>"+optionInfo.play_style);         
        if(requestCode==AcOption){
      	  optionInfo =Option.Read(Live4Preview.this);
		      	
	    // With audio on, only the selected window is opened. With audio off, all four windows are
	    // closed.
	    if(optionInfo.IsAudio)
	    {
	    			   for(int j=0;j<4;j++)
	    			   {    				
	    				   if(mPlayerCore[j]!=null)
	    				   {
	    					 if (j==CurrentSelectPlayer) 
	    		        		{
	    		        			if (optionInfo.IsAudio) 
	    		        			{				
	    		        					mPlayerCore[j].OpenAudio();
	    		        			}
	    		        			else	
	    		        				mPlayerCore[j].CloseAudio();
	    		        		}else 
	    		        		{
	    		        			mPlayerCore[j].CloseAudio();
	    		        		}
	    				   }
	    			   }
	    		}else
	    			
	    			for(int j=0;j<4;j++){
	    				if (mPlayerCore[j]!=null) {  
	    					  mPlayerCore[j].CloseAudio();  			
	    				}
	    			}
        }
		// Reinitialises every player from its record and stops any window whose record has an
		// empty name. When the StreamData fields are filled in, the selected window then takes
		// that device, its record is rewritten and it plays. Any exception, including a failed
		// parseInt, is printed and skips the remaining steps.
		if ((RESULT_MangerDeviceList == requestCode) || (StreamData.getChannel == -1))
		{
			try {

				IsinPlayerView = true;
				
				for(int i = 0;i < 4;i++)
				{	
				    Player_Title[i] = CurrentRecord[i].ShowName;
				    
					    mPlayerCore[i].InitParam(CurrentRecord[i].Address,Integer.parseInt(CurrentRecord[i].Port),
							                     CurrentRecord[i].UserName,CurrentRecord[i].Password,StreamData.MediaStreamType);
							            if(Player_Title[i].length()<1)//如果是空标题关闭这个窗口的播放
							            {
							            	mPlayerCore[i].Stop();
							            }
				}
				if(mTitle != null) mTitle.setText(Player_Title[CurrentSelectPlayer]);
		        if(    !"".equals(StreamData.SHOWNAME)
					    && !"".equals(StreamData.ADDRESS)
					    && !"".equals(StreamData.PORT)
						   		    && !"".equals(StreamData.MaxChannel)
			     		    )
				{
					Player_Title[CurrentSelectPlayer] = StreamData.SHOWNAME;
					if(mTitle != null) mTitle.setText(Player_Title[CurrentSelectPlayer]);
					    ChannelNum[CurrentSelectPlayer] = Integer.parseInt(StreamData.MaxChannel);
					    GroupNum[CurrentSelectPlayer] = ChannelNum[CurrentSelectPlayer] / ChannelNumEveryGroup;
					  if(ChannelNum[CurrentSelectPlayer] % ChannelNumEveryGroup != 0) GroupNum[CurrentSelectPlayer] = GroupNum[CurrentSelectPlayer] + 1;
					    
					// The channel comes from StreamData.CurrentChannel and sets both the window's
					// channel and the group shown on the buttons.
					Player_Chanel[CurrentSelectPlayer] = StreamData.CurrentChannel;
					mGroupNbr[CurrentSelectPlayer] = Player_Chanel[CurrentSelectPlayer] / ChannelNumEveryGroup;
					
					for(int j = 0;j < ChannelNumEveryGroup;j++)
					{
						
						mCHChanel[j].setText(String.valueOf(mGroupNbr[CurrentSelectPlayer]*ChannelNumEveryGroup+j+1));
	     		      	mCHChanel[j].setBackgroundResource(R.drawable.ch_new2);
	     		      	if(mGroupNbr[CurrentSelectPlayer] == Player_Chanel[CurrentSelectPlayer]/ChannelNumEveryGroup)
	     		      	{
	     		      		if(j == Player_Chanel[CurrentSelectPlayer] % ChannelNumEveryGroup)
	     		      		{
	     		      			mCHChanel[j].setBackgroundResource(R.drawable.ch_new1);
	     		      			mCHChanel[j].setTextColor(getResources().getColor(R.color.green));	
	     		    	      	mTitle.setText(Player_Title[CurrentSelectPlayer]);
		     		        		
	     		      		}else
	     		      		     mCHChanel[j].setTextColor(getResources().getColor(R.color.white));
	     		      	}else
	     		      		mCHChanel[j].setTextColor(getResources().getColor(R.color.white));
	     		      	
					}
					
					// An address without a dot gets a fixed prefix. The prefixed form is passed to
					// the player and also stored in the record.
					if(!StreamData.ADDRESS.contains(".")){
						StreamData.ADDRESS = "rzcloud###" + StreamData.ADDRESS;
					}
					Log.d("show", "PORT : " + StreamData.PORT);
					Log.d("show", "ADDRESS : " + StreamData.ADDRESS);
					mPlayerCore[CurrentSelectPlayer].InitParam(
							                      StreamData.ADDRESS,
					                              Integer.parseInt(StreamData.PORT),										                       
						                             StreamData.USERID,
						                             StreamData.PASSWORD,
						                             StreamData.MediaStreamType);  //初始化播放参数
					
					// The record is kept in step with the player, so saving on exit stores the
					// device now shown in this window.
					CurrentRecord[CurrentSelectPlayer].Address = StreamData.ADDRESS;
					CurrentRecord[CurrentSelectPlayer].Port = StreamData.PORT;
					CurrentRecord[CurrentSelectPlayer].UserName = StreamData.USERID;
					CurrentRecord[CurrentSelectPlayer].Password = StreamData.PASSWORD;
					CurrentRecord[CurrentSelectPlayer].ShowName = StreamData.SHOWNAME;
					CurrentRecord[CurrentSelectPlayer].CurrentC = String.valueOf(Player_Chanel[CurrentSelectPlayer]);
					CurrentRecord[CurrentSelectPlayer].MaxChannel = String.valueOf(ChannelNum[CurrentSelectPlayer]);
					mPlayerCore[CurrentSelectPlayer].Play(Player_Chanel[CurrentSelectPlayer],mImageView[CurrentSelectPlayer]);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
		}else if(RESULT_SNAP == requestCode)
		{
			Log.i(LOG_TAG,"RESULT_SNAP");
		}
    }//onActivityResult()
//--------------------------------------------------------
	
	public  boolean onTouch(View view,MotionEvent event)
	{
		// Handles three kinds of view: a video window (selection, sound and double tap), a channel
		// button (channel switch) and, while the selected player reports state 1, a PTZ button. It
		// returns true when the device list opens and otherwise returns flag, which only a
		// channel-button release sets to true.
		boolean return_flag = false;
		if(event.getAction()==MotionEvent.ACTION_DOWN)
		{
		
        for(int i = 0;i<4;i++)
        {		        	        
            	if(view == mImageView[i])
            	{
            			// Moves sound to the touched window when audio is enabled and mutes every
            			// other window.
            			for(int j = 0;j<4;j++)
            			{
            				
            				if(mPlayerCore[j] != null)
            				{
            					   if (optionInfo.IsAudio) {
		        						                                  
		           		             if(j == i)
		                               mPlayerCore[i].OpenAudio();
		           		             else
		           		            		mPlayerCore[j].CloseAudio();
            					   }else {
            						   mPlayerCore[j].CloseAudio();
								}
            				}
            			}
            			// Touching the already selected window while it is not playing opens the
            			// device list instead of selecting it.
            			if((CurrentSelectPlayer == i)&&(GetPlayerState(CurrentSelectPlayer) != 1))
            		    {           		    	
            		        Intent DeviceListview = new Intent(Live4Preview.this, DeviceManage.class);
                            Live4Preview.IsinPlayerView = false;             
                            startActivityForResult(DeviceListview,RESULT_MangerDeviceList);
                            return true;
            		    }
            			// The selected window gets the highlighted frame and the others the plain
            			// one. A window whose animation is running keeps its current background.
            			CurrentSelectPlayer = i;
            			if(rocketAnimation[i] != null)
            			{
            			    if(!rocketAnimation[i].isRunning())
            				{
            			    	ImageLinearLayout[i].setBackgroundResource(R.drawable.fourview_1);
            				}	
            			}else {
            				ImageLinearLayout[i].setBackgroundResource(R.drawable.fourview_1);
            			}
            			
            			for(int j = 0;j<4;j++)
            			{
            				if(i != j)
            				{
            					if(rocketAnimation[j] != null)
                    			{
                    			    if(!rocketAnimation[j].isRunning())
                    				{
                    			    	ImageLinearLayout[j].setBackgroundResource(R.drawable.fourview_0);
                    				}	
                    			}else {
                    				ImageLinearLayout[j].setBackgroundResource(R.drawable.fourview_0);
                    			}
            				}
            			}
            			if(mTitle != null) mTitle.setText(Player_Title[CurrentSelectPlayer]);
            			
            			if(mPlayerCore[CurrentSelectPlayer].GetIsSnapVideo())
            			{
            				mRecord.setBackgroundResource(R.drawable.live_record_selected);
            			}
            			else
            			{
            				mRecord.setBackgroundResource(R.drawable.live_record_normal);
            			}
            			
            			// Relabels the channel buttons for the newly selected window's group, as
            			// in onCreate.
            			mGroupNbr[CurrentSelectPlayer] = Player_Chanel[CurrentSelectPlayer] / ChannelNumEveryGroup;
            			for(int j = 0;j < ChannelNumEveryGroup;j++)
            			{
            				mCHChanel[j].setText(String.valueOf(mGroupNbr[CurrentSelectPlayer]*ChannelNumEveryGroup+j+1));
            		      	mCHChanel[j].setBackgroundResource(R.drawable.ch_new2);
            		      	if(mGroupNbr[CurrentSelectPlayer] == Player_Chanel[CurrentSelectPlayer]/ChannelNumEveryGroup)
            		      	{
            		      		if(j == Player_Chanel[CurrentSelectPlayer] % ChannelNumEveryGroup)
            		      		{
            		      			mCHChanel[j].setBackgroundResource(R.drawable.ch_new1);
            		      			mCHChanel[j].setTextColor(getResources().getColor(R.color.green));	
            		      			mTitle.setText(Player_Title[CurrentSelectPlayer]);
            		      		}else
            		      		     mCHChanel[j].setTextColor(getResources().getColor(R.color.white));
            		      	}else
            		      		mCHChanel[j].setTextColor(getResources().getColor(R.color.white));
            		    }
            			//-----连续操作
            			if (whichView==CurrentSelectPlayer) {
							// Taps on the same window are counted. A tap on another window
							// restarts the count at 1 and clears both times.
							count++;
						}else {
							count=1;firClick=0;secClick=0;
						}
            			whichView=CurrentSelectPlayer;					
            			
            			// The first tap only records its time.
            			if(count==1) 
	        			{
	        				firClick=System.currentTimeMillis();//记录第一次点击时间
                            break;
	        			}
	        			if(count>= 2)
	        			{
	        			   secClick=System.currentTimeMillis();
        		
	        			 // A second tap less than 800 ms after the first is a double tap. For
	        			 // example, taps at 1000 ms and 1500 ms qualify. Taps at 1000 ms and 2000
	        			 // ms do not; the later tap then becomes the new first tap.
	        			 if(secClick -firClick<800)//双击：在单画面和四画面之间切换
                            {
								// BOneS stays true only when no other window is hidden, that is,
								// while the full grid of four is shown.
								boolean BOneS = true;
								for(int j = 0;j<4;j++)
								{
									if(mImageView[j] != view && mImageView[j].getVisibility() == View.GONE)
									{
										BOneS = false;
										break;
									}
								}
							
								// The layout toggles when the window is playing or the view is
								// already reduced; an idle window in the full grid opens the
								// device list instead. Each other window and its frame switch
								// between shown and hidden. The touched window hides the opposite
								// pair: windows 0 and 1 hide LinearLayout_Group[1], and windows 2
								// and 3 hide LinearLayout_Group[0].
								if(GetPlayerState(CurrentSelectPlayer) == 1 || !BOneS)
								{
									for(int j = 0;j<4;j++)
									{
										if(mImageView[j] != view)
										{
											if(mImageView[j].getVisibility() == View.GONE) 
											{
												BOneS = false;
												mImageView[j].setVisibility(View.VISIBLE);
												ImageLinearLayout[j].setVisibility(View.VISIBLE);
											}else 
											{
												mImageView[j].setVisibility(View.GONE);
												ImageLinearLayout[j].setVisibility(View.GONE);
											}
										}
										else
										{
											if(j < 2)
											{
												LinearLayout_Group[1].setVisibility(View.GONE);							
											}
											else 
											{
												LinearLayout_Group[0].setVisibility(View.GONE);
											}
										}
									}
									// BOneS still true means every other window was just hidden,
									// so all frames switch to fourview_2. Otherwise the grid was
									// restored, and both groups become visible again, undoing the
									// pair hidden in the loop.
									if(BOneS)
									{
										ImageLinearLayout[0].setBackgroundResource(R.drawable.fourview_2);
										ImageLinearLayout[1].setBackgroundResource(R.drawable.fourview_2);
										ImageLinearLayout[2].setBackgroundResource(R.drawable.fourview_2);
										ImageLinearLayout[3].setBackgroundResource(R.drawable.fourview_2);
									}else 
									{
										LinearLayout_Group[0].setVisibility(View.VISIBLE);							
										LinearLayout_Group[1].setVisibility(View.VISIBLE);
									}
								}
								else  
								{
									Intent DeviceListview = new Intent(Live4Preview.this, DeviceManage.class);
									Live4Preview.IsinPlayerView = false;  
									startActivityForResult(DeviceListview,RESULT_MangerDeviceList);
								}
								count=0;firClick=0;secClick=0;
								break;
                            }
	        			 // A slow second tap becomes the first tap of a new pair.
	        			 count=1;firClick=secClick;secClick=0;
	        			}
	        			break;
            	}
            }
		}
		
        // The state is read once and decides both the same-channel case and whether PTZ buttons
        // act.
        int ret = GetPlayerState(CurrentSelectPlayer);
        for(int i = 0;i < ChannelNumEveryGroup;i++)
        {
        	if(view == mCHChanel[i])         	
        	{
        		
        		// For example, with group 1 shown, button i = 2 selects channel 2 + 8 = 10,
        		// labelled 11.
        		int SelectChanel = i + mGroupNbr[CurrentSelectPlayer]*ChannelNumEveryGroup;//所选通道的绝对序号
        		if(event.getAction() == MotionEvent.ACTION_DOWN)
        		 {        			
        				if(CurrentRecord[CurrentSelectPlayer].Address.length()<1)//地址为空时直接跳转到设备管理
        				{
        					Intent DeviceListview = new Intent(Live4Preview.this, DeviceManage.class);
                            Live4Preview.IsinPlayerView = false;  
                            startActivityForResult(DeviceListview,RESULT_MangerDeviceList);
                            return true;
        				}

	            			// A different channel always restarts the player on that channel. The
	            			// same channel restarts only when the player is not in state 1, so
	            			// tapping the playing channel changes nothing.
	            			if(Player_Chanel[CurrentSelectPlayer] != SelectChanel) 
	            			{
	            				Player_Chanel[CurrentSelectPlayer] = SelectChanel;
	            				CurrentRecord[CurrentSelectPlayer].CurrentC = String.valueOf(Player_Chanel[CurrentSelectPlayer]);
	            				mPlayerCore[CurrentSelectPlayer].Play(Player_Chanel[CurrentSelectPlayer],mImageView[CurrentSelectPlayer]);
	            			}
	            			else 
	            			{
	            				Player_Chanel[CurrentSelectPlayer] = SelectChanel;
	            				CurrentRecord[CurrentSelectPlayer].CurrentC = String.valueOf(Player_Chanel[CurrentSelectPlayer]);
	            				if(ret != 1)
	            				mPlayerCore[CurrentSelectPlayer].Play(Player_Chanel[CurrentSelectPlayer],mImageView[CurrentSelectPlayer]);
	            			}
            			mCHChanel[i].setBackgroundResource(R.drawable.ch_new1);
            			mCHChanel[i].setTextColor(getResources().getColor(R.color.green));
            	
            			flag = false;
        		 }
        		 else  if(event.getAction() == MotionEvent.ACTION_UP)
        		 {
            			mCHChanel[i].setBackgroundResource(R.drawable.ch_new1);
            			mCHChanel[i].setTextColor(getResources().getColor(R.color.green));
            			flag = true;
        		 }
        		 //其他通道按钮恢复未选中状态
        	    for(int j = 0;j < ChannelNumEveryGroup;j++)
            	{
            		if(j != i)
            		{
            			mCHChanel[j].setBackgroundResource(R.drawable.ch_new2);
            			mCHChanel[j].setTextColor(getResources().getColor(R.color.white));
            		}
            	}
        	    return_flag = flag;
        	    break;
        	}
        }
        
        // PTZ buttons only send commands while the selected player reports state 1.
        if(ret == 1)
        {
        	for(int i = 0;i < 10;i++)
            {
            	if(view == mCHPtz[i])  
            	{
            		if(event.getAction() == MotionEvent.ACTION_DOWN)
            		{
            			isStopCloudCommand=false;
            			// Pressing sends the move command at speed ptzStep, and releasing sends
            			// MD_STOP. The camera therefore moves only while the button is held.
            			mPlayerCore[CurrentSelectPlayer].SetPtzEx(PTZ_List[i],StreamData.ptzStep);
            			try { 
            				Thread.sleep(200);
							       } catch (InterruptedException e) {
							       e.printStackTrace();
							        }
            			Log.w("test", "ptzcode is "+PTZ_List[i]);
            		}
            		else if(event.getAction() == MotionEvent.ACTION_UP)
            		{
            			isStopCloudCommand=true;
            		    mPlayerCore[CurrentSelectPlayer].SetPtzEx(MD_STOP,StreamData.ptzStep);
                        Log.w("test", "STOP");           		
            		}
            		else if(event.getAction() == MotionEvent.ACTION_MOVE)
            		{
            			isStopCloudCommand=true;
            		}
            		break;
            	}            	
            }
        }
		
        return return_flag;
	}
	
	/**
	 * Returns the window's player state, or 0 when no player exists. The code treats 1 as playing
	 * and 2 as stopped.
	 */
	public int GetPlayerState(int i)
	{
		int ret = 0;
		if(mPlayerCore[i] != null)
		ret = mPlayerCore[i].GetPlayerState();
		return ret;
	}
	
	/**
	 * Loops until ThreadisTrue is cleared. While IsinPlayerView is set, each pass posts four
	 * messages, one per window, then sleeps 500 ms; otherwise it only sleeps. An interrupt or any
	 * other exception ends the loop.
	 */
	public void GetPlayerStateThread()
	{
		try {
			Log.i("GetPlayerStateThread first", "player statu is:");
			int i=0; 
			while(ThreadisTrue)
			{
				if(IsinPlayerView)
				{
					for(i = 0;i<4;i++)
					{
						int ret = GetPlayerState(i);
						Log.i("GetPlayerStateThread", "player statu is:" + ret);
						
						Message message = new Message();
						message.what = ret;
						message.arg1 = i;
						// The handler updates views, so the state is passed to the main thread
						// instead of being applied here.
						myhandler.sendMessage(message);
						
					}
				}
				Thread.sleep(500);
			}
		}catch(Exception e) {e.printStackTrace();}
	}

	@Override
    public void onConfigurationChanged(Configuration newConfig){
       
     // In landscape, every panel around the video is hidden, and portrait shows them again.
     // Android calls this only for changes the manifest declares as handled; otherwise the
     // activity is recreated.
     if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
       StatuLinear.setVisibility(View.GONE);
       if(TitleLinear != null)  TitleLinear.setVisibility(View.GONE);
       if(mCLinear != null) mCLinear.setVisibility(View.GONE);
       if(mPlayLinear != null)  mPlayLinear.setVisibility(View.GONE);
       if(relativeAll != null)  relativeAll.setVisibility(View.GONE);
       if(top != null)  top.setVisibility(View.GONE);
       if(playerone != null) playerone.setVisibility(View.GONE);
       
       int i = 0;
       for(i = 0;i<4;i++)
       {
    	   if(mImageView[i].getVisibility() == View.GONE) break;
       }
      
       for(i = 0;i<4;i++)
       {
    	   mImageView[i].getVisibility();
       }
     }else{
      
      StatuLinear.setVisibility(View.VISIBLE);
      if(TitleLinear != null)  TitleLinear.setVisibility(View.VISIBLE);
      if(mCLinear != null) mCLinear.setVisibility(View.VISIBLE);
      if(mPlayLinear != null)  mPlayLinear.setVisibility(View.VISIBLE);
      if(relativeAll != null)  relativeAll.setVisibility(View.VISIBLE);
      if(top != null)  top.setVisibility(View.VISIBLE);  
      if(playerone != null) playerone.setVisibility(View.VISIBLE);
      int i = 0;
      for(i = 0;i<4;i++)
      {
    	  if(mImageView[i].getVisibility() == View.GONE) break;
      }
      
      for(i = 0;i<4;i++)
      {
   	   mImageView[i].getVisibility();
      }
     }
   
     super.onConfigurationChanged(newConfig);
    }
	
@Override
 public boolean onKeyDown(int keyCode, KeyEvent event)
{	
    boolean return_val  = true;
	// Back saves the four window records as the playback list, stops polling, ends recordings and
	// stops playing players. It then calls Stop on all four again on a worker thread and finishes,
	// and returning true consumes the key.
	if (keyCode == KeyEvent.KEYCODE_BACK)
	{
		    // add(i, ...) on the cleared list puts record i at index i, the order onCreate
		    // restores.
		    StreamData.myPlaybacksRecList.clear();
			for(int i = 0;i < 4;i++)
	        {
	     	     StreamData.myPlaybacksRecList.add(i,CurrentRecord[i]);

	        }	
		     
		     SaveRecord.saveRecordXml(StreamData.PlaybacksXmlname,StreamData.myPlaybacksRecList);
					     ThreadisTrue = false;
					     int i;
					     for(i = 0;i<4;i++)
					     {
					    	 if(mPlayerCore[i].GetPlayerState() == 1) 
							    {				    		 
					    		if(mPlayerCore[i].GetIsSnapVideo()){
		        			    	 stopRecord(true);
		        			     }
								 mPlayerCore[i].Stop();
							    }
					     }
					     Thread Threadplay = new Thread(new Runnable() 
					     { 
							public  synchronized void run() 
							{ 
								for(int i = 0;i<4;i++)
								{
									mPlayerCore[i].Stop();
								};
							}
					     });
					     Threadplay.start(); 
					     saveFavoriteRecord();
			             finish();
				return  	return_val;
	} 
return_val = super.onKeyDown(keyCode, event);
return return_val;
}
 
	@Override
	protected void onDestroy() 
    {
		// Clearing ThreadisTrue lets the polling loop end after its current sleep. The alarm
		// player is stopped and released.
		ThreadisTrue = false;
		super.onDestroy();
		if (mediaPlayerAlarm!=null) {
			mediaPlayerAlarm.stop();
			mediaPlayerAlarm.release();
		}
    }
	
	/**
	 * Shows a message under the default title with an OK button that only dismisses it.
	 */
	private void openOptionsDialog(String MessageTip)
	{
        new AlertDialog.Builder(Live4Preview.this)
        .setTitle(getResources().getString(R.string.message))
        .setMessage(MessageTip)
        .setPositiveButton(getResources().getString(R.string.Okao), 
             new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) 
          {
        	   
             }
        }
        )
        .show();
        return;
	}
	/**
	 * Same as the one-argument form but with a caller-supplied title.
	 */
	private void openOptionsDialog(String title,String MessageTip)
	{
        new AlertDialog.Builder(Live4Preview.this)
        .setTitle(title)
        .setMessage(MessageTip)
        .setPositiveButton(getResources().getString(R.string.Okao), 
             new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) 
          {
        	   
             }
        }
        )
        .show();
        return;
	}
	private void openOptionsDialogExit(String MessageTip)
	{
        new AlertDialog.Builder(Live4Preview.this)
        .setTitle(getResources().getString(R.string.message))
        .setMessage(MessageTip)
        .setPositiveButton(getResources().getString(R.string.Okao), 
             new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) 
          {	 	    	 
        	    android.os.Process.killProcess(android.os.Process.myPid()); 
             }
        }
        )
        .show();
        return;
	}
	
	protected void ExitDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(Live4Preview.this);
		builder.setMessage(getResources().getString(R.string.ExitMessage));

		builder.setTitle(getResources().getString(R.string.message));

		builder.setPositiveButton(getResources().getString(R.string.Okao),new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();						
					     ThreadisTrue = false;
					     for(int i = 0;i<4;i++)
					     {
					    	 if(mPlayerCore[i].GetPlayerState() == 1) 
							    {
								 mPlayerCore[i].Stop();
							    }
					     }
					      saveFavoriteRecord();
			              android.os.Process.killProcess(android.os.Process.myPid());  
					};
				});

		builder.setNegativeButton(getResources().getString(R.string.Cancel),new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
					};
				});

		builder.create().show();
	};
	
	private void saveFavoriteRecord()
	{
	}
	
	  @Override
	    protected void onResume() {
	        super.onResume();	        
	        // Acquired on each resume and released on each pause, so the screen is kept on only
	        // while this activity is in front; the two calls must stay paired.
	        if(wakeLock!=null) wakeLock.acquire();
	    }

	    @Override
	    protected void onPause() {	    	
	    	super.onPause();	    	
	    	if(wakeLock!=null) wakeLock.release();
	    }
	  	
	     private void startPtzTimer(final int ptzcmd)
	     {
	    	 if(GetPlayerState(CurrentSelectPlayer) == 1)
	    	 {
	    	 TimerTask tt=new TimerTask() {
				@Override
				public void run() {
					 Message message = new Message();
	                 message.what =ptzcmd;
	                 Log.w("Test","!!!!!!!"+message.what);
	                 
					 ptzhandler.sendMessage(message);					
				}
			}; 
			if(time==null)
			{
				time=new Timer(true);
				time.schedule(tt,0, 150);
			}
	    	 }
	     }
	     
	     private void stopPtzTimer()
	  	{				
	    	 if(time!=null)
	    	 {
	  			time.cancel();
	  			time=null;
	    	 }
	  	}
	     
		private LinearLayout PlayFourViewLinear;

	  	
	  	public void animationshow(){
	  		
	  				 alphaAnimation=new AlphaAnimation(0,1);
	    			 scaleAnimation=new ScaleAnimation(0f, 1f, 0.0f, 1f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
	    			 OvershootInterpolator inter = new OvershootInterpolator(6);
	    			 scaleAnimation.setInterpolator(inter);
	    			 animationSet.addAnimation(alphaAnimation);
	    			 animationSet.addAnimation(scaleAnimation);
	    			 animationSet.setDuration(400);
	    	
	    			 mPtzLinear.startAnimation(animationSet);
	  	 }
	  	public void animationmiss(){
	    		
	    			 alphaAnimation=new AlphaAnimation(1,0);
	    			 scaleAnimation=new ScaleAnimation(1f, 0f, 1f, 0f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
	    			 animationSet2.addAnimation(alphaAnimation);
	    			 animationSet2.addAnimation(scaleAnimation);
	    			 animationSet2.setDuration(400);
	    			 		 
	    			 mPtzLinear.startAnimation(animationSet2);
	    	  }

	  	/**
	  	 * Moves the selected window's buttons to the next group, wrapping to 0 after the last. For
	  	 * example, with 24 channels (3 groups) the shown group goes 0, 1, 2, 0. Only the labels
	  	 * change, and the playing channel is highlighted whenever its group is shown.
	  	 */
	  	public void change() {
			for(int i=0;i<GroupNum[CurrentSelectPlayer];i++){
				if (GroupNum[CurrentSelectPlayer]==1) 
				{
					mGroupNbr[CurrentSelectPlayer]=0;
				}
				if (i==mGroupNbr[CurrentSelectPlayer]) {
					// For example, with 3 groups, group 2 gives (2 + 1) % 3 = 0. With one group
					// the value stays 0.
					mGroupNbr[CurrentSelectPlayer]=(mGroupNbr[CurrentSelectPlayer]+1)%GroupNum[CurrentSelectPlayer];
					if (mGroupNbr[CurrentSelectPlayer]>(GroupNum[CurrentSelectPlayer]-1)) {
						mGroupNbr[CurrentSelectPlayer]=0;
					}
					for(int j = 0;j < ChannelNumEveryGroup;j++)
					{
						mCHChanel[j].setText(String.valueOf(mGroupNbr[CurrentSelectPlayer]*ChannelNumEveryGroup+j+1));
     		      		mCHChanel[j].setBackgroundResource(R.drawable.ch_new2);
     		      		mCHChanel[j].setTextColor(getResources().getColor(R.color.white));
     		      		if(mGroupNbr[CurrentSelectPlayer] == Player_Chanel[CurrentSelectPlayer]/ChannelNumEveryGroup)
     		      		{
     		      			if(j == Player_Chanel[CurrentSelectPlayer] % ChannelNumEveryGroup)
     		      			{
     		      				mCHChanel[j].setBackgroundResource(R.drawable.ch_new1);
     		      				mCHChanel[j].setTextColor(getResources().getColor(R.color.green));	
     		      				mTitle.setText(Player_Title[CurrentSelectPlayer]);
     		      			}else
		      		     			mCHChanel[j].setTextColor(getResources().getColor(R.color.white));
     		      		}else
     		      		mCHChanel[j].setTextColor(getResources().getColor(R.color.white));
					}
					break;
				}
			}
		}
		
		/**
		 * Loads the device from the StreamData fields into the selected window, as the device-list
		 * branch of onActivityResult does. It then plays the device and sets StreamData.getChannel
		 * to -1. The channel comes from StreamData.CurrentChannel.
		 */
		public void getChannel(int channel) {
			System.out.println(""+this.CurrentSelectPlayer+"穿過的值"+this.CurrentSelectPlayer);
		try {
			IsinPlayerView = true;
			
			// Nothing happens unless the name, address, port and channel count in StreamData are
			// all non-empty.
			if(    !"".equals(StreamData.SHOWNAME)
				    && !"".equals(StreamData.ADDRESS)
				    && !"".equals(StreamData.PORT)
					   		    && !"".equals(StreamData.MaxChannel)
		     		    )
			{
				Player_Title[CurrentSelectPlayer] = StreamData.SHOWNAME;
				if(mTitle != null) mTitle.setText(Player_Title[CurrentSelectPlayer]);
				    ChannelNum[CurrentSelectPlayer] = Integer.parseInt(StreamData.MaxChannel);
				    GroupNum[CurrentSelectPlayer] = ChannelNum[CurrentSelectPlayer] / ChannelNumEveryGroup;
				  if(ChannelNum[CurrentSelectPlayer] % ChannelNumEveryGroup != 0) GroupNum[CurrentSelectPlayer] = GroupNum[CurrentSelectPlayer] + 1;
				    
				Player_Chanel[CurrentSelectPlayer] = StreamData.CurrentChannel;
				mGroupNbr[CurrentSelectPlayer] = Player_Chanel[CurrentSelectPlayer] / ChannelNumEveryGroup;
				
				for(int j = 0;j < ChannelNumEveryGroup;j++)
				{
					
					mCHChanel[j].setText(String.valueOf(mGroupNbr[CurrentSelectPlayer]*ChannelNumEveryGroup+j+1));
     		      	mCHChanel[j].setBackgroundResource(R.drawable.ch_new2);
     		      	mCHChanel[j].setTextColor(getResources().getColor(R.color.white));	
				   if(mGroupNbr[CurrentSelectPlayer] == Player_Chanel[CurrentSelectPlayer]/ChannelNumEveryGroup)
	     		      	{
	     		      		if(j == Player_Chanel[CurrentSelectPlayer] % ChannelNumEveryGroup)
	     		      		{
	     		      			mCHChanel[j].setTextColor(getResources().getColor(R.color.green));
	     		      			mCHChanel[j].setBackgroundResource(R.drawable.ch_new1);
	     		      			mTitle.setText(Player_Title[CurrentSelectPlayer]);	
	     		    	      	
	     		      		} else 
	     		      			mCHChanel[j].setTextColor(getResources().getColor(R.color.white));
	     		      	}else 
					     mCHChanel[j].setTextColor(getResources().getColor(R.color.white));
				
			    }
				
					if(!StreamData.ADDRESS.contains(".")){
						StreamData.ADDRESS = "rzcloud###" + StreamData.ADDRESS;
					}
					Log.d("show", "PORT : " + StreamData.PORT);
					Log.d("show", "ADDRESS : " + StreamData.ADDRESS);
					mPlayerCore[CurrentSelectPlayer].InitParam(
							                      StreamData.ADDRESS,
					                              Integer.parseInt(StreamData.PORT),										                       
						                             StreamData.USERID,
						                             StreamData.PASSWORD,
						                             StreamData.MediaStreamType);  //初始化播放参数
					
					CurrentRecord[CurrentSelectPlayer].Address = StreamData.ADDRESS;
					CurrentRecord[CurrentSelectPlayer].Port = StreamData.PORT;
					CurrentRecord[CurrentSelectPlayer].UserName = StreamData.USERID;
					CurrentRecord[CurrentSelectPlayer].Password = StreamData.PASSWORD;
					CurrentRecord[CurrentSelectPlayer].ShowName = StreamData.SHOWNAME;
					CurrentRecord[CurrentSelectPlayer].CurrentC = String.valueOf(Player_Chanel[CurrentSelectPlayer]);
					CurrentRecord[CurrentSelectPlayer].MaxChannel = String.valueOf(ChannelNum[CurrentSelectPlayer]);
					System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@"+StreamData.ADDRESS);
					mPlayerCore[CurrentSelectPlayer].Play(Player_Chanel[CurrentSelectPlayer],mImageView[CurrentSelectPlayer]);
				
				StreamData.getChannel = -1;
				
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
			
		}
		
		/**
		 * Stops recording on the selected window only, clears its flag and shows the saverecords
		 * text followed by Config.ReadyVideo.
		 */
		private void stopRecord()//停止录像
		{
			mPlayerCore[CurrentSelectPlayer].SetSnapVideo(false);
			isrecord[CurrentSelectPlayer]=false;
			mRecord.setBackgroundResource(R.drawable.live_record_normal);
			Toast.makeText(this, getString(R.string.saverecords) + Config.ReadyVideo, Toast.LENGTH_SHORT).show();
		}
		
		/**
		 * Stops recording in every window whose isrecord flag is set, with one toast per stopped
		 * window.
		 */
		private void stopRecord(boolean isClose)//切屏，停止录像
		{
			
			for(int i=0;i<isrecord.length;i++)
			{
				if (isrecord[i]) {
					System.out.println("MplayerCore{i}isRecord是真"+isrecord[i]+"得到相对应得I"+i);
					mPlayerCore[i].SetSnapVideo(false);   					
					isrecord[i]=false;
					mRecord.setBackgroundResource(R.drawable.live_record_normal);
					Toast.makeText(this, getString(R.string.saverecords) + Config.ReadyVideo, Toast.LENGTH_SHORT).show();
					
				}
			}
		}
		
		/**
		 * Recording starts only when the selected player exists, reports state 1 and is not
		 * already recording. The loop acts only at the selected index.
		 */
		private void startRecord()//开始录像
		{
			if((mPlayerCore[CurrentSelectPlayer]!=null)&&(mPlayerCore[CurrentSelectPlayer].GetPlayerState() == 1)
					&&(!mPlayerCore[CurrentSelectPlayer].GetIsSnapVideo()))
			{
					for(int i=0;i<Player_Chanel.length;i++)
					{
						if(i==CurrentSelectPlayer)
						{
							
						mPlayerCore[i].SetSnapVideo(true);							
						System.out.println("录像中！！！！！！！！！！！！"+i+"当前的"+CurrentSelectPlayer);
						isrecord[i]=true;
						Toast.makeText(this, R.string.start_record, Toast.LENGTH_SHORT).show();
						mRecord.setBackgroundResource(R.drawable.live_record_selected);
						}
					}
			}
			else
			{
				Toast.makeText(this, R.string.only_play_record, Toast.LENGTH_SHORT).show();//录像提示，播放才能录像
			}
		}
		
		/**
		 * Toggles recording on the selected window according to the player's own recording flag,
		 * after first checking that the SD card is available.
		 */
		class RecordListener implements OnClickListener
		{

			public void onClick(View v)
			{
				if(!Utility.isSDCardAvaible())
				{
					Toast.makeText(Live4Preview.this, R.string.NoSdcard, Toast.LENGTH_SHORT).show();
					
				}
				else if(mPlayerCore[CurrentSelectPlayer].GetIsSnapVideo())
				{
					stopRecord();
				}
				else
				{
					startRecord();
				}
				
			}
		}
		
		/**
		 * Talk is allowed on one window at a time. A tap stops talk if the selected window has it;
		 * otherwise talk starts only when that window plays and no other window is talking.
		 */
		class PPTaudioListener implements OnClickListener
		{

			public void onClick(View v)
			{
				if(mPlayerCore[CurrentSelectPlayer].GetIsPPT())
				{
					mPlayerCore[CurrentSelectPlayer].StopPPTAudio();
					mPPTaudio.setBackgroundResource(R.drawable.audioppt);
				}
				else if(mPlayerCore[CurrentSelectPlayer].GetPlayerState() == 1)
				{
					boolean bHavingPPT=false;
					for (int i = 0; i < 4; i++) {
						if (mPlayerCore[i].GetIsPPT()) {
							bHavingPPT=true;
						}
						
					}
					if (!bHavingPPT) {
						mPlayerCore[CurrentSelectPlayer].StartPPTAudio();
						mPPTaudio.setBackgroundResource(R.drawable.audioppton);
					}else{
						
						openOptionsDialog("已经有其他窗口打开了对讲!");
						
					}
					
				}
				else
				{
					Toast.makeText(Live4Preview.this, R.string.nopictips, Toast.LENGTH_SHORT).show();
				}
			}
		}
		
		
		 @Override
			public void onClick(View v) 
			{
			}

    	/**
    	 * Runs the same save-and-stop sequence as the back key in onKeyDown, then finishes.
    	 */
    	class OnBackClick implements OnClickListener
	     {
		      public void onClick(View v)
		      {
				   
		    	    StreamData.myPlaybacksRecList.clear();
					for(int i = 0;i < 4;i++)
			        {
			     	     StreamData.myPlaybacksRecList.add(i,CurrentRecord[i]);

			        }	
			     
			     SaveRecord.saveRecordXml(StreamData.PlaybacksXmlname,StreamData.myPlaybacksRecList);
			                 
						     ThreadisTrue = false;
						     for(int i = 0;i<4;i++)
						     {
						    	 if(mPlayerCore[i].GetPlayerState() == 1) 
								 {				
							     	 if(mPlayerCore[i].GetIsSnapVideo()){
			        			    	 stopRecord(true);
			        			     }
							         mPlayerCore[i].Stop();
	
								  }
						     }
						     Thread Threadplay = new Thread(new Runnable() 
						     { 
								public  synchronized void run() 
								{ 
									for(int i = 0;i<4;i++)
									{
										mPlayerCore[i].Stop();
									};	
								}
						     });
						     Threadplay.start(); 
						     saveFavoriteRecord();
						    
			                 finish();

			  	 }
	     } 
		
/**
 * Marks the selected page's indicator dot and resets all the others.
 */
class OnPageChange implements
		android.support.v4.view.ViewPager.OnPageChangeListener 
{
	@Override
	public void onPageScrollStateChanged(int state) 
		{
		
		}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) 
		{
		}
	@Override
	public void onPageSelected(int position) 
		{
		for (int i = 0; i < imgIndicators.length; i++) {
			imgIndicators[i].setImageResource(R.drawable.page_indicator_1);
		}
		imgIndicators[position].setImageResource(R.drawable.page_indicator_0);
		}
	}

/**
 * Logs touches on the panel pager and returns false, so the pager still handles swipes. A release
 * sets isStopCloudCommand.
 */
public class OnPagerTouch implements OnTouchListener {
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			       System.out.println("ViewPager面板Pannel-->DOWN");
		 }else if(event.getAction()==MotionEvent.ACTION_UP){
			       System.out.println("ViewPager面板Pannel-->UP");
			       isStopCloudCommand=true;
		 }
		return false;
	}
	
}

}
