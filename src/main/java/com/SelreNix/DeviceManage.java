/*
 * Shows the device records in StreamData.myHistoryRecList as an expandable list, where the user
 * can open, add, edit or delete them. The edit and delete buttons toggle two modes that cannot
 * both be on, and the mode decides what a group click does. In delete mode a confirmation dialog
 * removes the record and rewrites the record XML. In edit mode the record's fields are copied into
 * StreamData and Settings is opened for that index. A child click copies the record and channel
 * into StreamData, moves the record to the front, starts Live4Preview and closes this screen.
 */
package com.SelreNix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;

import com.SelreNix.Device.MyExpandableAdapter;
import com.SelreNix.Device.Record;
import com.SelreNix.Device.SaveRecord;

public class DeviceManage extends Activity implements View.OnClickListener{
	private ExpandableListView mExpandListView;
	private MyExpandableAdapter mExpandAdapter;
	/**
	 * Mode flags read by myOnGroupClick; changeAddEditDelete clears one whenever it turns the
	 * other on, so at most one is true, and both false means group clicks just expand or collapse.
	 */
	private boolean isEdit;
	private boolean isDelete;
	private Button back;
	private ImageButton mAddDevice;
	private ImageButton mDeleteDevice;
	private ImageButton mEditDevice;
	private int positionClick;
	/**
	 * Group index of the last child click; it is the index removed when that record is moved to
	 * the front.
	 */
	private int clickedItem = 0;
	private final int RESULT_SETTINGS = 4;
	public static final int RESULT_DeviceManage = 8;
	private final int RESULT_DEVICEMANAGE = 3;
	private final int DEVICELIST = 1;
	private final int NORMAL = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.devicemanage);
		initViews();
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the Settings request code is handled and the result code and data are not checked,
		// so the list is rebuilt and edit mode left even when Settings was cancelled.
		switch (requestCode) {
		case RESULT_SETTINGS:
		{
			System.out.println("从~设备设置界面 过来的~~~~~~~");
			mEditDevice.setBackgroundResource(R.drawable.viscoo_bt_edit);
			isEdit = false;
			// A fresh adapter is built from whatever list StreamData.myHistoryRecList holds after
			// Settings returns, even a newly assigned one.
			mExpandAdapter = new MyExpandableAdapter(this,StreamData.myHistoryRecList);
			mExpandListView.setAdapter(mExpandAdapter);	
			break;
		}	
		default:
			break;
		}
	}
	
	/**
	 * Must run after setContentView because it looks up views in the inflated layout; setViews
	 * runs last because it uses the list view and back button found here.
	 */
	private void initViews(){
	    back = (Button)findViewById(R.id.back_new);	
	    
		mAddDevice = (ImageButton)findViewById(R.id.mAdd);
		mDeleteDevice  = (ImageButton)findViewById(R.id.mDel);
		mEditDevice = (ImageButton)findViewById(R.id.mEdit);
		mAddDevice.setOnClickListener(this);
		mDeleteDevice.setOnClickListener(this);
		mEditDevice.setOnClickListener(this);
		
		mExpandListView = (ExpandableListView)findViewById(R.id.expandListView);
		setViews();
	}
	
	private void setViews(){
		 mExpandAdapter = new MyExpandableAdapter(this,StreamData.myHistoryRecList);
		 mExpandListView.setAdapter(mExpandAdapter);
		 mExpandListView.setOnGroupClickListener(new myOnGroupClick());
		 
		 
		 mExpandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
				
				@Override
				public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
						int childPosition, long id) {
					Record oldrecord;
					clickedItem = groupPosition;
					System.out.println("看看子項的數組"+groupPosition);
					// An out-of-range group index copies nothing and opens nothing, but the screen
					// still finishes below.
					if(groupPosition < StreamData.myHistoryRecList.size()){
						StreamData.ADDRESS = StreamData.myHistoryRecList.get(groupPosition).getAd();
						StreamData.PORT = StreamData.myHistoryRecList.get(groupPosition).getPt();
						StreamData.USERID = StreamData.myHistoryRecList.get(groupPosition).getUn();
						StreamData.PASSWORD = StreamData.myHistoryRecList.get(groupPosition).getPw();
						StreamData.SHOWNAME = StreamData.myHistoryRecList.get(groupPosition).getSn();
						StreamData.MaxChannel = StreamData.myHistoryRecList.get(groupPosition).getMC();
						// CurrentChannel is the zero-based child row while getChannel below is
						// one-based: tapping the third child row gives CurrentChannel 2 and
						// getChannel 3.
						StreamData.CurrentChannel = childPosition;
						StreamData.CurrentMaxChannels = StreamData.myHistoryRecList.get(groupPosition).getChannels();
                        oldrecord = StreamData.myHistoryRecList.get(groupPosition);
                        
                        // move the chosen device to the top of the history
						StreamData.myHistoryRecList.remove(clickedItem); 
                        // Example: with records [A, B, C] and group 1 tapped, removal leaves [A,
                        // C] and insertion gives [B, A, C]; unlike a deletion, this new order is
                        // not written to the XML file here.
                        StreamData.myHistoryRecList.add(0, oldrecord);
                        
                        Intent intent = new Intent();
						intent.setClass(DeviceManage.this,Live4Preview.class);
						StreamData.getChannel = childPosition + 1;
                        DeviceManage.this.startActivityForResult(intent, RESULT_DeviceManage);
            		
                        System.out.println("+++++++++++++++++Record中历史的内容+++++++++++++++++++++++++++++"+StreamData.PORT+"得到相应的通道"+(childPosition+1));
					}
					// Runs after every child click, valid index or not; returning true marks the
					// click as handled.
					finish();
					return true;
				}
			});
			
			back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Closes without resetting the StreamData device fields, unlike the hardware
					// back key in onKeyDown.
					finish();
				}
			});
	}

	@Override
	public void onClick(View v) {
		changeAddEditDelete(v);
	}
	
	/**
	 * Edit and delete each toggle their own flag; switching one on shows its highlighted (_h)
	 * drawable and turns the other mode off with its plain drawable. Add leaves both modes and
	 * opens Settings with isEdit false and Param -1 instead of a list index.
	 */
	public void changeAddEditDelete(View v){
		if(v == mEditDevice){
			if(isEdit){
				mEditDevice.setBackgroundResource(R.drawable.viscoo_bt_edit);
				
			}else{
				mEditDevice.setBackgroundResource(R.drawable.viscoo_bt_edit_h);
				
				mDeleteDevice.setBackgroundResource(R.drawable.viscoo_bt_del);
				isDelete = false;
			}
			// The flag flips after the branch, so the test above reads the state from before this
			// click.
			isEdit = !isEdit;
		}else if(v == mDeleteDevice){
			if(isDelete){
				mDeleteDevice.setBackgroundResource(R.drawable.viscoo_bt_del);
			}else{
				mDeleteDevice.setBackgroundResource(R.drawable.viscoo_bt_del_h);
				
				mEditDevice.setBackgroundResource(R.drawable.viscoo_bt_edit);
				isEdit = false;
			}
			isDelete = !isDelete;
		}else if(v == mAddDevice){
			isEdit = false;
			isDelete = false;
			mEditDevice.setBackgroundResource(R.drawable.viscoo_bt_edit);
			mDeleteDevice.setBackgroundResource(R.drawable.viscoo_bt_del);
			Intent settingsadd = new Intent(this,Settings.class);
			settingsadd.putExtra("isEdit", false);
			settingsadd.putExtra("Param",-1);
			this.startActivityForResult(settingsadd, RESULT_SETTINGS);
		}
	}
	
	/**
	 * Returning true consumes the group click so the list does not expand or collapse that group;
	 * only in normal mode is false returned and the default toggle happens.
	 */
	class myOnGroupClick implements ExpandableListView.OnGroupClickListener{

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {
			boolean isFinish = false;
			if(isDelete){
				// Kept in a field because the dialog's button callback runs later, after this
				// method has returned.
				delPosition = groupPosition;
				deleteDialog();
				isFinish = true;
				
			}else if(isEdit){
				// Only the connection fields are copied here, not the channel fields set by a
				// child click; Settings receives the group index through Param.
				StreamData.ADDRESS = StreamData.myHistoryRecList.get(groupPosition).getAd();
				StreamData.PORT = StreamData.myHistoryRecList.get(groupPosition).getPt();
				StreamData.USERID = StreamData.myHistoryRecList.get(groupPosition).getUn();
				StreamData.PASSWORD = StreamData.myHistoryRecList.get(groupPosition).getPw();
				StreamData.SHOWNAME = StreamData.myHistoryRecList.get(groupPosition).getSn();
				StreamData.MaxChannel = StreamData.myHistoryRecList.get(groupPosition).getMC();
				Intent settingsedit = new Intent(DeviceManage.this,Settings.class);
				settingsedit.putExtra("Param",groupPosition);
				settingsedit.putExtra("isEdit", true);				
                DeviceManage.this.startActivityForResult(settingsedit, RESULT_SETTINGS);
				isFinish = true;
			}
			return isFinish;	
		}
		
	}
	
    private int delPosition;
	/**
	 * Both buttons dismiss the dialog and leave delete mode; only the positive one removes the
	 * record at delPosition, refreshes the adapter and writes the whole list back to
	 * StreamData.RecordXmlname.
	 */
	protected void deleteDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setMessage(getResources().getString(R.string.delete_device));	
		builder.setTitle(getResources().getString(R.string.Dia_title));
		builder.setPositiveButton(getResources().getString(R.string.Okao), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				System.out.println("删除成功了 吗？？？"+ delPosition);
				StreamData.myHistoryRecList.remove(delPosition);
				mExpandAdapter.notifyDataSetChanged();
				/* write to file */
				SaveRecord.saveRecordXml(StreamData.RecordXmlname,StreamData.myHistoryRecList);
				mDeleteDevice.setBackgroundResource(R.drawable.viscoo_bt_del);
				isDelete = false;
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				mDeleteDevice.setBackgroundResource(R.drawable.viscoo_bt_del);
				isDelete = false;
			}
		});
		builder.create().show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
    	boolean isShut = false;
        if(keyCode == KeyEvent.KEYCODE_BACK){
        	
        	StreamData.SHOWNAME = "";
			StreamData.ADDRESS = "";
			StreamData.PORT = "";
			StreamData.MaxChannel = "16";
			StreamData.CurrentChannel = 0;
																							
            finish();
			
            System.out.println("触发 返回事件~~~~~~~~~~");
            isShut = true;
        }else{
        	System.out.println("触发自己写的返回~~~~~~~~~~~~~~");
        	isShut=super.onKeyDown(keyCode, event);  
        }
       
		return isShut;   
    } 


}
