/*
 * Lets the user add a new device connection, or view and edit an existing one, while keeping the
 * shared StreamData lists and the saved XML files in step. The launching intent's "Param" extra
 * picks the mode: -1 opens empty, editable fields with an OK button. Any other value opens the
 * current StreamData values read-only behind an Edit button. Edit, Cancel and OK swap their click
 * listeners as the screen moves between the read-only and editable states. save() checks the
 * fields, rewrites the history list and persists it, and a QR scan result can fill the fields
 * through onActivityResult.
 */
package com.SelreNix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.SelreNix.Device.Record;
import com.SelreNix.Device.SaveRecord;
import com.zijunlin.Zxing.Demo.AcCode;

public class Settings extends Activity{
	private TextView setting_address;
	private ImageView Qr;
	private EditText mAddressET;
	private EditText mPortET;
	private EditText mUserIDET;
	private EditText mPasswordET;
	private EditText mShowNameET;

	private Spinner deviceAddress;
	private TableRow porTableRow;
	private int addressType = 0;	//0:Address   1:series
	private Button BtnEdit;
	private Button BtnOk;
	private Button BtnCancel;
	/**
	 * -1 means add mode; otherwise it is an index into StreamData.myHistoryRecList, reset to 0
	 * after an edit is saved because the record moves to the front.
	 */
	public int Param;
	public String mShowName;
	public String mAddress;
	public String mPort;
	public String mUserID;
	public String mPassword;
	/**
	 * Holds one of "1", "4", "8", "16" or "32", kept in step with the channel radio buttons by
	 * setSettings and save.
	 */
	public String mMaxChannel;

	public RadioButton rbtOne;
	public RadioButton rbtFour;
	public RadioButton rbtEight;
	public RadioButton rbtSixteen;
	public RadioButton rbtThreeTwo;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		initViews();
	}
	private void initViews()
	{
		// Read first because it decides whether the spinner's address type is fixed from the
		// stored address.
		Param = getIntent().getIntExtra("Param", -1);
		
		setting_address = (TextView)findViewById(R.id.setting_address);
		porTableRow = (TableRow)findViewById(R.id.portTableRow);
		deviceAddress = (Spinner)findViewById(R.id.deviceAddress);
		if(Param!=-1){
			// A stored address containing a dot is shown in address mode and anything else in
			// series mode; the spinner is made non-clickable so an existing entry keeps its type.
			if(StreamData.ADDRESS.contains(".")){
				deviceAddress.setSelection(0);
				deviceAddress.setClickable(false);
				setting_address.setText(R.string.address);
			}else{
				deviceAddress.setSelection(1);
				deviceAddress.setClickable(false);
				setting_address.setText(R.string.series);
			}
		}
		deviceAddress.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener( ){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is address mode and hides the QR scan button; any other position is
				// series mode and shows it.
				if(position==0){
					setting_address.setText(R.string.address);
					Qr.setVisibility(TableRow.GONE);
					addressType = 0;
				}else{
					setting_address.setText(R.string.series);
					Qr.setVisibility(TableRow.VISIBLE);
					addressType = 1;
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		Qr = (ImageView)findViewById(R.id.Qr);
		Qr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//open camera
				Intent intent1 = new Intent(Settings.this, AcCode.class);
				// Request code 0 is not checked in onActivityResult, which reacts only to
				// RESULT_OK.
				startActivityForResult(intent1, 0); 
			}
		});
		
		rbtOne = (RadioButton) findViewById(R.id.rbtOne);
		rbtFour = (RadioButton) findViewById(R.id.rbtFour);
		rbtEight = (RadioButton) findViewById(R.id.rbtEight);
		rbtSixteen = (RadioButton) findViewById(R.id.rbtSixteen);
		rbtThreeTwo = (RadioButton) findViewById(R.id.rbtThreeTwo);
		
		mAddressET = (EditText)findViewById(R.id.address);
		mPortET = (EditText)findViewById(R.id.port);
		mUserIDET = (EditText)findViewById(R.id.userid);
		mPasswordET = (EditText)findViewById(R.id.password);
		mShowNameET = (EditText)findViewById(R.id.descriptions);
		// Must run before setViews, which fills the fields from the values copied here.
		readSettings();
		BtnEdit = (Button)findViewById(R.id.edit);
		BtnOk = (Button)findViewById(R.id.back);
		BtnOk.setText(R.string.Okao);
		BtnCancel= (Button)findViewById(R.id.Cancel);
		BtnCancel.setText(R.string.BackBtnText);
		setViews();
	}
	/**
	 * Copies the connection currently held in StreamData, so edit mode shows those values rather
	 * than reading the history entry at index Param.
	 */
	private void readSettings()
	{	
		mAddress = StreamData.ADDRESS;
		mPort = StreamData.PORT;
		mUserID = StreamData.USERID;
		mPassword = StreamData.PASSWORD;
		mShowName = StreamData.SHOWNAME;
		mMaxChannel = StreamData.MaxChannel;
	}
	private void setSettings()
	{
		mAddressET.setText(mAddress);
		mPortET.setText(mPort);
		mUserIDET.setText(mUserID);
		mPasswordET.setText(mPassword);
		mShowNameET.setText(mShowName);
		// Any value other than 1, 4, 8 or 16, including "32" or an unexpected string, checks the
		// 32-channel button.
		if (mMaxChannel.equalsIgnoreCase("1")) {
			rbtOne.setChecked(true);
		} else if (mMaxChannel.equalsIgnoreCase("4")) {
			rbtFour.setChecked(true);
		} else if (mMaxChannel.equalsIgnoreCase("8")) {
			rbtEight.setChecked(true);
		} else if (mMaxChannel.equalsIgnoreCase("16")) {
			rbtSixteen.setChecked(true);
		} else {
			rbtThreeTwo.setChecked(true);
		}
	}
	private void setViews()
	{
		Param = getIntent().getIntExtra("Param", -1);
		// In add mode the fields start empty and editable and OK is the only way to save.
		if(Param == -1)
		{
			BtnEdit.setVisibility(View.GONE);
			BtnOk.setVisibility(View.VISIBLE);
		}
		else
		{
			BtnEdit.setVisibility(View.VISIBLE);
			BtnOk.setVisibility(View.GONE);
			setSettings();
			setEditReadOnly();
		}
		// Entering edit mode rebinds Cancel to revert the fields and rebinds OK to a listener that
		// saves without closing, replacing the default listeners set below.
		BtnEdit.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) {
				setEditReadWrite();
				BtnEdit.setVisibility(View.GONE);
				BtnCancel.setText(R.string.Cancel);
				BtnCancel.setOnClickListener(new View.OnClickListener()
				{

					public void onClick(View v)
					{
						// Refills the fields from the m* values, which hold either the last saved
						// values or the StreamData copy, so unsaved edits are discarded.
						setSettings();
						setEditReadOnly();
						BtnEdit.setVisibility(View.VISIBLE);
						BtnCancel.setText(R.string.BackBtnText);
						BtnCancel.setOnClickListener(new CancelListener());
						BtnOk.setVisibility(View.GONE);
					}
					
				});
				BtnOk.setVisibility(View.VISIBLE);
				BtnOk.setOnClickListener(new ReadWriteListener());
			
			}
			
		});
		// Default OK behaviour, used in add mode: the screen closes only when save() accepts the
		// input.
		BtnOk.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				boolean isCheck = save();
				if(isCheck){
					finish();
				}
			}
		});
		
		BtnCancel.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();		
			}
		});
	}
	/**
	 * Back always closes the screen, even mid-edit, and returns true so the key counts as handled;
	 * other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean rc		= true;

		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
		}
		else
			rc = super.onKeyDown(keyCode, event);
		return rc;
	}
	/**
	 * Turning off focus, not just the cursor, stops the keyboard from opening on the fields; the
	 * QR button and channel radios are disabled too, while the spinner is left as initViews set
	 * it.
	 */
	private void setEditReadOnly()
	{
		mAddressET.setCursorVisible(false);
		mAddressET.setFocusable(false);
		mAddressET.setFocusableInTouchMode(false);
		
		mPortET.setCursorVisible(false);
		mPortET.setFocusable(false);
		mPortET.setFocusableInTouchMode(false);

		mUserIDET.setCursorVisible(false);
		mUserIDET.setFocusable(false);
		mUserIDET.setFocusableInTouchMode(false);
		
		mPasswordET.setCursorVisible(false);
		mPasswordET.setFocusable(false);
		mPasswordET.setFocusableInTouchMode(false);
		
		mShowNameET.setCursorVisible(false);
		mShowNameET.setFocusable(false);
		mShowNameET.setFocusableInTouchMode(false);
		
		Qr.setClickable(false);

		rbtOne.setEnabled(false);
		rbtFour.setEnabled(false);
		rbtSixteen.setEnabled(false);
		rbtEight.setEnabled(false);
		rbtThreeTwo.setEnabled(false);
		
	}
	/**
	 * Reverses setEditReadOnly, then puts focus on the name field.
	 */
	private void setEditReadWrite()
	{
		mAddressET.setCursorVisible(true);
		mAddressET.setFocusable(true);
		mAddressET.setFocusableInTouchMode(true);
		
		mPortET.setCursorVisible(true);
		mPortET.setFocusable(true);
		mPortET.setFocusableInTouchMode(true);

		mUserIDET.setCursorVisible(true);
		mUserIDET.setFocusable(true);
		mUserIDET.setFocusableInTouchMode(true);
		
		mPasswordET.setCursorVisible(true);
		mPasswordET.setFocusable(true);
		mPasswordET.setFocusableInTouchMode(true);
		
		mShowNameET.setCursorVisible(true);
		mShowNameET.setFocusable(true);
		mShowNameET.setFocusableInTouchMode(true);
		
		Qr.setClickable(true);
		
		rbtOne.setEnabled(true);
		rbtFour.setEnabled(true);
		rbtSixteen.setEnabled(true);
		rbtEight.setEnabled(true);
		rbtThreeTwo.setEnabled(true);
		
		mShowNameET.requestFocus();
	}
	/**
	 * Restores Cancel to simply closing the screen once an edit ends.
	 */
	class CancelListener implements View.OnClickListener{

		@Override
		public void onClick(View v){
			try {
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * OK handler while editing: a successful save returns to the read-only view and stays on the
	 * screen, while a failed save leaves the fields editable with the error dialog shown.
	 */
	class ReadWriteListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			boolean isCheck = save();
			if(isCheck){
				BtnEdit.setVisibility(View.VISIBLE);
				BtnCancel.setText(R.string.BackBtnText);
				BtnCancel.setOnClickListener(new CancelListener());
				BtnOk.setVisibility(View.GONE);
				setEditReadOnly();
			}
		}
	}
	
	/**
	 * Copies the trimmed field values into every playback record whose name equals showName;
	 * save() passes the name the entry had before the edit so renamed entries are still found.
	 */
	public void SynHistoryList (String showName) {
		Record item;
		for (int i = 0; i < StreamData.myPlaybacksRecList.size(); i++)
		{
			item = StreamData.myPlaybacksRecList.get(i);
			if (item.ShowName.equals(showName))
			{
				item.ShowName = mShowNameET.getText().toString().trim();
				item.Address = mAddressET.getText().toString().trim();
				item.Port = mPortET.getText().toString().trim();
				item.UserName = mUserIDET.getText().toString().trim();
				item.Password = mPasswordET.getText().toString().trim();
				System.out.println("同步历史记录:" + item.Address);
			}
		}
	}

	private boolean save( )
	{
		// Address and port are trimmed, but user, password and name keep surrounding spaces, which
		// is why the name check below trims on its own.
		mAddress = mAddressET.getText().toString().trim();
		mPort = mPortET.getText().toString().trim();
		mUserID = mUserIDET.getText().toString();
		mPassword = mPasswordET.getText().toString();
		mShowName = mShowNameET.getText().toString();

		if (rbtOne.isChecked()) {
			mMaxChannel = "1";
		} else if (rbtFour.isChecked()) {
			mMaxChannel = "4";
		} else if (rbtEight.isChecked()) {
			mMaxChannel = "8";
		} else if (rbtSixteen.isChecked()) {
			mMaxChannel = "16";
		} else {
			mMaxChannel = "32";
		}

		
		// parseInt only validates: "8080" passes, while "80a" or an empty string show the dialog
		// and return false. No range is checked here, so "-1" or "99999" pass.
		try
		{
			if(mPort.length()==0)
			{
				openOptionsDialog(getString(R.string.SettingPortErro));		
				mPortET.requestFocus();
				return false;
			}
			else
			{
				Integer.parseInt(mPort);
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			openOptionsDialog(getString(R.string.SettingPortErro));	
			mPortET.requestFocus();
			return false;
		}
		
		// Each failing branch shows a dialog and falls through to return false; the dialog does
		// not block, so the method returns while it is still open.
		if(mShowName.trim().length()==0)
		{
			openOptionsDialog(getString(R.string.SettingTitleErro));
			mShowNameET.requestFocus();
		}
		else if(mAddress.length()==0)
		{
			openOptionsDialog(getString(R.string.SettingServerErro));
			mAddressET.requestFocus();
		}
		//If an error occurs within the port
		else if(mPort.length()==0&&deviceAddress.getSelectedItemPosition()==0)
		{	
			openOptionsDialog(getString(R.string.SettingPortErro));
			mPortET.requestFocus();
		}
		else 
		{

			// Names must be unique in the history list. The new record takes the old list size as
			// its first argument and goes in at the front, so the list runs newest first, then the
			// whole list is written out.
			if(Param == -1)
			{
				
				Record tmprecord;
				for(int i = 0;i<StreamData.myHistoryRecList.size();i++)
				{
					tmprecord = StreamData.myHistoryRecList.get(i);
					if(tmprecord.ShowName.equals(mShowName))
					{
						openOptionsDialog(getString(R.string.SettingExistErro));
						mShowNameET.requestFocus();
						return false;
					}
				}

				Log.d("Save","mPort : " + mPort);
				Log.d("Save","mAddress : " + mAddress);
				Record record = new Record(StreamData.myHistoryRecList.size(),mAddress, mPort, mShowName, mUserID, mPassword, mMaxChannel, "0");
				StreamData.myHistoryRecList.add(0,record);
				SaveRecord.saveRecordXml(StreamData.RecordXmlname, StreamData.myHistoryRecList);
			}
			else 
			{
				Record tmprecord,record;
				// The entry being edited, at index Param, is skipped in the duplicate check so
				// saving without renaming is allowed.
				for(int i = 0;i<StreamData.myHistoryRecList.size();i++)
				{
					tmprecord = StreamData.myHistoryRecList.get(i);
					if((tmprecord.ShowName.equals(mShowName))&&(i!=Param))
					{
						openOptionsDialog(getString(R.string.SettingExistErro));
						mShowNameET.requestFocus();
						return false;
					}
				}
				// The old address, port and name are kept before the record changes so the
				// playback list can still be matched against them.
				tmprecord = StreamData.myHistoryRecList.get(Param);
				String address = tmprecord.getAd();
				String port = tmprecord.getPt();
				String showName = tmprecord.getSn();

				// The record is removed here and re-added at index 0 below, which is why Param
				// becomes 0: a second save on the same screen must point at its new position. For
				// example, entry 3 of 5 becomes entry 0 and entries 0 to 2 shift down by one.
				StreamData.myHistoryRecList.remove(Param);
				tmprecord.ShowName = mShowName;
				tmprecord.Address = mAddress;
				tmprecord.Port = mPort;
				tmprecord.UserName = mUserID;
				tmprecord.Password = mPassword;			
				tmprecord.MaxChannel = mMaxChannel;

				// Only the first playback record is compared. When it matches the old values it is
				// replaced by a new record that keeps its current channel and channel list, and
				// the StreamData globals take the new values so the active connection follows the
				// edit.
				if (StreamData.myPlaybacksRecList.size() > 0) {
					record = StreamData.myPlaybacksRecList.get(0);
					if(address.equals(record.getAd())&&port.equals(record.getPt())&&showName.equals(record.getSn())){        	
						record = new Record(0, mAddress, mPort, mShowName, mUserID, mPassword, mMaxChannel, record.getCurrentC(),record.getChannels());
						StreamData.myPlaybacksRecList.set(0,record);		
						StreamData.ADDRESS = mAddress;
						StreamData.PORT = mPort;
						StreamData.USERID = mUserID;
						StreamData.PASSWORD = mPassword;
						StreamData.SHOWNAME = mShowName;
						StreamData.MaxChannel = mMaxChannel;
					}
				}
				
				StreamData.myHistoryRecList.add(0, tmprecord);
				Param = 0;
				SaveRecord.saveRecordXml(StreamData.RecordXmlname, StreamData.myHistoryRecList);
				// By now the first playback entry may already carry the new name, so this updates
				// the remaining entries that still hold the old name before the playback list is
				// written.
				SynHistoryList(showName);
				SaveRecord.saveRecordXml(StreamData.PlaybacksXmlname, StreamData.myPlaybacksRecList);
			}
			return true;
		}
		
		return false;
	}
	/**
	 * Fills the fields from a QR scan: the raw text is decoded by StreamData.HzzlDec2WeiMa, text
	 * containing "&" is read as key=value pairs, and anything else becomes the address.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			String decordstr = StreamData.HzzlDec2WeiMa(data.getStringExtra("resultCode"));
			System.out.println(data.getStringExtra("resultCode")+" &&& "+ decordstr);
			if(decordstr.contains("&")){
				String [] ret = decordstr.split("&");
				System.out.println(""+ret.length);
				for(int i=0;i< ret.length;i++){
					 String[] reSplit = ret[i].split("=");
					 // Pairs without "=" are skipped, and so is "key=", because split drops
					 // trailing empty strings and leaves one element.
					 if(reSplit.length>1){
						 if("".equals(reSplit[0])){
							 mShowNameET.setText(reSplit[1]);
							 mAddressET.setText(reSplit[1]);
						 }else if("".equals(reSplit[0])){
							 try {
								 int tem = Integer.valueOf(reSplit[1]);
								 // A port that is not numeric or lies outside 1..65535 is replaced
								 // by a fixed default.
								 if(tem>0 && tem<=65535){
									 mPortET.setText(reSplit[1]);
								 }else{
									 mPortET.setText("101");
								 }
							}catch (Exception e) {
								mPortET.setText("101");
							}
						 }else if("".equals(reSplit[0])){
							 mUserIDET.setText(reSplit[1]);
						 }else if("".equals(reSplit[0])){
							 mPasswordET.setText(reSplit[1]);
						 }else if("vidnum".equals(reSplit[0])){
							 try {
								int tem = Integer.valueOf(reSplit[1]);
								if(tem==1){
									rbtOne.setChecked(true);
								}else if(tem==4){
									rbtFour.setChecked(true);
								}else if(tem==8){
									rbtEight.setChecked(true);
								}else if(tem==16){
									rbtSixteen.setChecked(true);
								}else if(tem==32){
									rbtThreeTwo.setChecked(true);
								}
							} catch (Exception e) {
									rbtEight.setChecked(true);
							}
						 }
					 }
				}
			} else {
				mAddressET.setText(decordstr);
			}
		}
		
		
	}
	/**
	 * The OK button only dismisses the dialog; show() returns at once, so callers carry on without
	 * waiting.
	 */
	private void openOptionsDialog(String MessageTip)
	{
		new AlertDialog.Builder(this)
		.setTitle(R.string.message)
		.setMessage(MessageTip)
		.setPositiveButton(R.string.Okao,
				new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
			}
		}).show();
	}
}
