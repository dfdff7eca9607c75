package com.example.jsquare.selfyboysphotopose;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Shows the image at "pos" of the list picked by "typ": 0 to 4 are Start's category lists, 5 the
 * favourites. The like control adds the image's URL to the "userwall" set or removes it.
 */
public class ImageviewActivtiy extends AppCompatActivity {
    ImageView imgview, like;
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageview);
        getSupportActionBar().hide();
        imgview = findViewById(R.id.imgview);
        like = findViewById(R.id.img_like);

        int typ = getIntent().getIntExtra("typ", 0);
        url = Arrays.asList(Start.selfielist, Start.mirrorlist, Start.bicyclelist, Start.carlist,
                Start.landscapelist, FavoriteActivity.fvrtlist).get(typ).get(getIntent().getIntExtra("pos", 0));
        Picasso.with(this).load(url).into(imgview);
        showlike();

        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new set each time: the one getStringSet returns must not be changed.
                SharedPreferences preferences = getSharedPreferences("fvritwall", Context.MODE_PRIVATE);
                Set<String> favourites = new HashSet<>(preferences.getStringSet("userwall", new HashSet<String>()));
                if (!favourites.remove(url)) {
                    favourites.add(url);
                }
                preferences.edit().putStringSet("userwall", favourites).apply();
                showlike();
            }
        });
    }

    /** dislike while the image is saved, like while it is not. */
    private void showlike() {
        if (getSharedPreferences("fvritwall", Context.MODE_PRIVATE)
                .getStringSet("userwall", new HashSet<String>()).contains(url)) {
            like.setImageResource(R.drawable.dislike);
        } else {
            like.setImageResource(R.drawable.like);
        }
    }
}
