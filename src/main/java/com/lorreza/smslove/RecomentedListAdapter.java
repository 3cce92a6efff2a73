package com.lorreza.smslove;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Rows of "text" and "icon": a drawable id, or the URL of a downloaded list's icon, which is
 * loaded in the background.
 */
public class RecomentedListAdapter extends SimpleAdapter {

    public RecomentedListAdapter(Context context, List<? extends Map<String, ?>> rows) {
        super(context, rows, R.layout.drawer_list_item, new String[]{"text", "icon"},
                new int[]{R.id.tvTextList, R.id.tvImageList});
    }

    @Override
    public void setViewImage(final ImageView v, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(url).openStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            v.setImageBitmap(bitmap);
                        }
                    });
                } catch (IOException e) {
                    // the row keeps no icon
                }
            }
        }).start();
    }
}
