package com.example.jsquare.selfyboysphotopose;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * A grid of the saved favourites, coloured like the tab in "cur_tab". The list is static, as
 * Start keeps the category lists, so the viewer opened with typ 5 reads the same list.
 */
public class FavoriteActivity extends AppCompatActivity {
    public static ArrayList<String> fvrtlist = new ArrayList<String>();
    GridView gridview_imagetext;
    String tabpos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.threedwall);
        getSupportActionBar().hide();
        gridview_imagetext = findViewById(R.id.gridview_imagetexts);
        RelativeLayout rlmain = findViewById(R.id.rlmain);
        tabpos = getIntent().getStringExtra("cur_tab");
        if (tabpos != null && !tabpos.equals("")) {
            int[] colors = {R.color.colorone, R.color.colortwo, R.color.colorthree, R.color.colorfour, R.color.colorfive};
            int color = getResources().getColor(colors[Integer.parseInt(tabpos)]);
            rlmain.setBackgroundColor(color);
            gridview_imagetext.setBackgroundColor(color);
        }
    }

    /** Rebuilt each time the screen comes to the front, so a favourite removed in the viewer goes. */
    @Override
    protected void onResume() {
        super.onResume();
        fvrtlist = new ArrayList<String>(getSharedPreferences("fvritwall", Context.MODE_PRIVATE)
                .getStringSet("userwall", new HashSet<String>()));
        gridview_imagetext.setAdapter(new VideoAdapter(this, fvrtlist, 5));
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(FavoriteActivity.this, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("cur_tab", tabpos);
        startActivity(i);
        finish();
    }
}
