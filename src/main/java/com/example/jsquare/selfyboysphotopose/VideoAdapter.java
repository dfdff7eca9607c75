/*
 * Grid adapter over one category's list of image URLs: each cell loads its URL with Picasso and
 * shows a wait label and spinner until the image arrives. Tapping a cell shows a blocking dialog
 * and polls the shared Start.interstitialAd every 500 ms while Start.ads is true. It then opens
 * ImageviewActivtiy with the tapped position and this adapter's typ, showing the ad on top when
 * one is loaded.
 */
package com.example.jsquare.selfyboysphotopose;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.lang.annotation.Target;
import java.util.ArrayList;

class VideoAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference, not copied; getCount reads its size on each call.
     */
    private final ArrayList<String> gridViewImageId;
    /**
     * Passed unchanged to ImageviewActivtiy as the typ extra; the category fragments pass 0 to 4.
     */
    int typ;
    ProgressDialog dialog;
    private Target mTarget;
    Bitmap bitmap;
    ArrayList<String> fvrt = new ArrayList<>();
    ArrayList<String> images = new ArrayList<>();

    public VideoAdapter(Context mContext, ArrayList<String> gridViewImageId, int typ) {
        this.mContext = mContext;
        this.gridViewImageId = gridViewImageId;
        this.typ = typ;
    }

    @Override
    public int getCount() {
        return gridViewImageId.size();
    }

    @Override
    public Object getItem(int pos) {
        return null;
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    /**
     * Caches a cell's child views in its tag so recycled cells skip findViewById.
     */
    public class GridHolder {
        ImageView gridimage;
        RelativeLayout llbackgroud;
        TextView txtwait;
        ProgressBar progressBar;

    }

    @Override
    public View getView(final int position, View convertCell, final ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final GridHolder holder;
        if (convertCell == null) {
            convertCell = inflater.inflate(R.layout.grid_layoutsec, parent, false);
            holder = new GridHolder();

            holder.gridimage = convertCell.findViewById(R.id.gridview_image1);
            holder.llbackgroud = convertCell.findViewById(R.id.llbackgrouds);

            holder.txtwait = convertCell.findViewById(R.id.txtwait);
            holder.progressBar = convertCell.findViewById(R.id.homeprogress);
            convertCell.setTag(holder);
        } else {
            holder = (GridHolder) convertCell.getTag();
        }
        // Reset on every bind because a recycled cell may have had them hidden by an earlier load;
        // onError leaves them showing.
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.txtwait.setVisibility(View.VISIBLE);
        // Picasso loads into the ImageView asynchronously and, for a recycled cell, replaces any
        // earlier request for the same ImageView.
        Picasso.with(mContext)
                .load(gridViewImageId.get(position))
                .into(holder.gridimage, new Callback() {
                    @Override
                    public void onSuccess() {
                        holder.progressBar.setVisibility(View.GONE);
                        holder.txtwait.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {

                    }
                });

        holder.gridimage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        holder.gridimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Stored in a field so checkads can dismiss it after any number of retries.
                dialog = new ProgressDialog(mContext);
                dialog.setMessage("Showing ads Please wait....");
                dialog.setCancelable(false);
                dialog.show();
                checkads(position);

            }
        });

        return convertCell;
    }

    /**
     * Same wait pattern as Start.checkads: with an ad loaded it dismisses the dialog, opens the
     * viewer and shows the ad; while Start.ads is true it retries in 500 ms; otherwise it opens
     * the viewer without an ad. The ss extra is always 0 from here.
     */
    private void checkads(final int position) {

        if (Start.interstitialAd.isAdLoaded()) {
            dialog.dismiss();
            Intent intent1 = new Intent(mContext, ImageviewActivtiy.class);
            intent1.putExtra("pos", position);
            intent1.putExtra("ss", 0);
            intent1.putExtra("typ", typ);
            mContext.startActivity(intent1);
            // Shown after startActivity so the ad comes up over the viewer; the dismissal listener
            // in Start then loads the next one.
            Start.interstitialAd.show();
        } else if (Start.ads) {

            // Ad still loading: check again shortly
            Handler h = new Handler();
            h.postDelayed(new Runnable() {

                @Override
                public void run() {
                    checkads(position);
                }
            }, 500);
        } else {
            dialog.dismiss();
            Intent intent1 = new Intent(mContext, ImageviewActivtiy.class);
            intent1.putExtra("pos", position);
            intent1.putExtra("ss", 0);
            intent1.putExtra("typ", typ);
            mContext.startActivity(intent1);
        }

    }
}
