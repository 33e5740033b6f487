/*
 * Lists all contact groups in a vertical RecyclerView and works in one of two modes, chosen by
 * Constant.cfrom before launch. onCreate binds the views and sizes the toolbar from the screen
 * size in forUI. init then starts LoadTask, which reads the groups off the main thread and only
 * shows the list once they are loaded. A row tap either opens GroupEdit for that group or returns
 * the group's name to the caller and closes.
 */
package com.velrefen.videoringtoneforincomingcall;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrefen.videoringtoneforincomingcall.contact.Group;
import com.velrefen.videoringtoneforincomingcall.contact.GroupAdapter;
import com.velrefen.videoringtoneforincomingcall.util.Constant;
import com.velrefen.videoringtoneforincomingcall.util.Helper;
import com.velrefen.videoringtoneforincomingcall.util.RecyclerTouchListener;

import java.util.ArrayList;

public class GroupList extends AppCompatActivity {

    RecyclerView rcv;
    Context context;
    ImageView back, save;
    RelativeLayout relpbar;
    int width, height;
    RelativeLayout toolbar;
    ArrayList<Group> algroup = new ArrayList<Group>();
    GroupAdapter adapter;
    /**
     * from holds the mode, and ORIGINAL and TOPICK are the values it is compared against; in the
     * click handler any value other than 0 behaves as picking.
     */
    int from, ORIGINAL=0, TOPICK=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_list);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context=this;
        toolbar=findViewById(R.id.toolbar);
        back=findViewById(R.id.back);
        save=findViewById(R.id.save);
        relpbar=findViewById(R.id.relpbar);
        rcv=findViewById(R.id.rcvglist);
        forUI();
        init();
    }

    private void forUI() {
        width = getResources().getDisplayMetrics().widthPixels;
        height = getResources().getDisplayMetrics().heightPixels;

        // Sizes scale from a 1080x1920 reference. On a 720x1280 screen the toolbar is
        // 1280*188/1920 = 125 px tall (integer division drops the .33), and each button is 60x60
        // px.
        RelativeLayout.LayoutParams lp= new RelativeLayout.LayoutParams(width, height * 188 / 1920);
        toolbar.setLayoutParams(lp);
        toolbar.setPadding(0, 0, 0, height * 20 / 1920);

        RelativeLayout.LayoutParams btnP=new RelativeLayout.LayoutParams(width * 90/1080, height *90/1920);
        btnP.addRule(RelativeLayout.CENTER_VERTICAL);
        // Margins are fixed pixel values and do not scale with the screen.
        btnP.leftMargin = 25;
        back.setLayoutParams(btnP);

        RelativeLayout.LayoutParams btnP1=new RelativeLayout.LayoutParams(width * 90/1080, height *90/1920);
        btnP1.addRule(RelativeLayout.CENTER_VERTICAL);
        btnP1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnP1.rightMargin = 32;
        save.setLayoutParams(btnP1);
    }

    private void init() {
        // Read once here, so changing Constant.cfrom later does not change this instance's mode.
        from = Constant.cfrom;
        if (from == TOPICK){
            // Pick mode returns on tap, so the save button has no use and is hidden.
            save.setVisibility(View.GONE);
        }
        rcv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The list stays hidden until LoadTask installs the adapter, so taps cannot land on
        // positions of a list that is still loading.
        rcv.setVisibility(View.GONE);
        new LoadTask().execute();
        rcv.addOnItemTouchListener(new RecyclerTouchListener(context, rcv, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // position indexes algroup, the same list object the adapter was built on in
                // onPostExecute.
                Group group = algroup.get(position);
                if (from == ORIGINAL){
                    Intent intent = new Intent(context, GroupEdit.class);
                    // Putting the Group object itself as an extra requires Group to be
                    // Serializable or Parcelable.
                    intent.putExtra("group", group);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent();
                    // The caller receives only the group name, under "data", with RESULT_OK.
                    intent.putExtra("data", group.getGname());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }


    public void back(View view){
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public class LoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            rcv.setVisibility(View.GONE);
            relpbar.setVisibility(View.VISIBLE);
            // Clears on the main thread; doInBackground then swaps in a fresh list instead of
            // filling this one.
            algroup.clear();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs on a worker thread. AsyncTask runs onPostExecute after this returns, so the new
            // list is in place when the adapter is built.
            algroup = Helper.getAllGroups(context);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A new adapter is built on each load so that it wraps the list object just assigned.
            adapter = new GroupAdapter(context, algroup);
            rcv.setAdapter(adapter);
            rcv.setVisibility(View.VISIBLE);
            relpbar.setVisibility(View.GONE);
        }
    }

    /**
     * Empty click handler; any click routed here has no effect.
     */
    public void nothing(View view){

    }
}
