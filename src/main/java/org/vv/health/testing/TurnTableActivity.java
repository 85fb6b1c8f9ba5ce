/*
 * Hosts a full-screen turntable view and keeps its two disc angles across launches. onCreate reads
 * the angles from the "TurnTable" preferences and hands them to the view. A first back-key press
 * reads them back from the view and writes them before closing.
 */
package org.vv.health.testing;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

public class TurnTableActivity extends Activity {

	TurnTableView turnTableView;

    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
	    super.onCreate(savedInstanceState);
	    // The no-title feature has to be requested before setContentView adds any content, which
	    // is why it comes first.
	    requestWindowFeature(Window.FEATURE_NO_TITLE); 
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
	              WindowManager.LayoutParams.FLAG_FULLSCREEN);

	    DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    final int SCREEN_W = dm.widthPixels;
	    final int SCREEN_H = dm.heightPixels;

        // Mode 0 is private. Absent keys default to 0 degrees, so a first launch shows both discs
        // unrotated.
        SharedPreferences settings = getSharedPreferences("TurnTable", 0);
        float angleTopBG = settings.getFloat("turn_table2_top_angle", 0);
        float angleBottomBG = settings.getFloat("turn_table2_bottom_angle", 0);
        
        turnTableView = new TurnTableView(this, SCREEN_W, SCREEN_H, 1.0f, angleTopBG, angleBottomBG);
        
        setContentView(turnTableView);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK
	            && event.getRepeatCount() == 0) {
            float angleTopBG = turnTableView.getDegreesFromTopBG();
            float angleBottomBG = turnTableView.getDegreesFromBottomBG();
            SharedPreferences settings = getSharedPreferences("TurnTable", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putFloat("turn_table2_top_angle", angleTopBG);
            editor.putFloat("turn_table2_bottom_angle", angleBottomBG);
            // commit writes synchronously, so the angles are stored before finish runs.
            editor.commit();
            
            finish();
            overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
	    } else {
            return super.onKeyDown(keyCode, event);
	    }
        return true;
    }
}
