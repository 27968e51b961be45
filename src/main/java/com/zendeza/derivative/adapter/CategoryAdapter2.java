/*
 * Backs a list of product categories from a JSON array: each row shows the category name, an image
 * whose URL carries a width, and a FlowLayout of clickable subcategory labels. getView reuses a
 * row's CategoryViewHolder and calls bindData, which fills the views and attaches click listeners.
 * Tapping the image (SearchTagClickListener) or a subcategory label (CategoryChildClickListener)
 * opens SearchDetailActivity with the tapped name as search_key, the matching gc_id as category_id
 * and mark 1. Both listeners build their Intent and Bundle in the adapter's searchIntent and
 * searchExtras fields just before starting the activity.
 */
package com.zendeza.derivative.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendeza.derivative.R;
import com.zendeza.derivative.activity.SearchDetailActivity;
import com.zendeza.derivative.view.FlowLayout;

import imageloader.DisplayOptions;
import imageloader.DisplayOptions.DisplayOptionsBuilder;
import imageloader.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryAdapter2 extends BaseAdapter {
    /**
     * Row count supplied by the caller; getCount returns it as is and never compares it with the
     * array's length.
     */
    private int count;
    private JSONArray categories;
    Context context;
    /**
     * Pixel width sent as the width parameter of each category image URL.
     */
    private int imageWidth;
    private LayoutInflater inflater;
    /**
     * Package-visible so SearchTagClickListener can write them; they hold only the Intent and
     * extras of the most recent click.
     */
    Intent searchIntent;
    Bundle searchExtras;

    public CategoryAdapter2(Context context, JSONArray categories, int count, int imageWidth) {
        this.context = context;
        this.imageWidth = imageWidth;
        this.categories = categories;
        this.count = count;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public Object getItem(int position) {
        // opt returns null for an index outside the array instead of throwing.
        return this.categories.opt(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder viewHolder = new CategoryViewHolder();
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.category_list_item_view, null);
            viewHolder.frameLayout = (FrameLayout) convertView.findViewById(R.id.category_list_item_view_framelayout);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.category_list_item_view_framelayout_url_imageview);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.category_list_item_view_framelayout_textview);
            viewHolder.flowLayout = (FlowLayout) convertView.findViewById(R.id.category_list_item_view_flowlayout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CategoryViewHolder) convertView.getTag();
        }
        // Binding runs on every call, so a recycled row is refilled for its new position.
        viewHolder.bindData(position);
        return convertView;
    }


    public class CategoryViewHolder {
        public TextView titleView;
        public ImageView imageView;
        public FrameLayout frameLayout;
        public FlowLayout flowLayout;

        /**
         * Reads gc_name, app_img and gc_id from the category at this position; a missing key or
         * bad index throws JSONException, which is printed and ends binding at that point.
         */
        public synchronized void bindData(int position) {
            try {
                JSONObject data = CategoryAdapter2.this.categories.getJSONObject(position);
                if (data != null) {
                    this.titleView.setText(data.getString("gc_name"));
                    System.out.println("width" + CategoryAdapter2.this.imageWidth);
                    // Example: app_img "a/b.jpg" with imageWidth 300 gives
                    // chk.php?path=a/b.jpg&width=300 on the image server.
                    String url = "http://img.mall.example/chk.php?path=" + data.getString("app_img") + "&width=" + CategoryAdapter2.this.imageWidth;
                    String category_id = data.getString("gc_id");
                    System.out.println("imageUrl = " + url);
                    // Clears labels left by the row's previous position, since recycled rows keep
                    // their children; this also keeps each label's child index equal to the loop
                    // index i used by CategoryChildClickListener.
                    this.flowLayout.removeAllViews();
                    // Shows the R.drawable.fl placeholder while loading, caches in memory and on
                    // disk, and decodes as RGB_565, which has no alpha channel and uses two bytes
                    // per pixel.
                    DisplayOptions options = new DisplayOptionsBuilder().showImageOnLoading(R.drawable.fl).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
                    ImageLoader.getInstance().displayImage(url, this.imageView, options);
                    // One LayoutParams object with 10-pixel margins on every side is shared by all
                    // labels in this row.
                    FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(-2, -2);
                    lp.bottomMargin = 10;
                    lp.topMargin = 10;
                    lp.leftMargin = 10;
                    lp.rightMargin = 10;
                    if (data.has("childList")) {
                        // getString coerces a nested object to its JSON text, so childList is
                        // accepted either as an embedded object or as a JSON string.
                        JSONObject classList = new JSONObject(data.getString("childList"));
                        // The loop runs up to total, not rows.length(); a total larger than the
                        // rows makes getJSONObject throw after the available labels have been
                        // added.
                        int size = classList.getInt("total");
                        JSONArray objects = classList.getJSONArray("rows");
                        for (int i = 0; i < size; i++) {
                            JSONObject obj = objects.getJSONObject(i);
                            TextView textView = new TextView(CategoryAdapter2.this.context);
                            textView.setText(obj.getString("gc_name"));
                            textView.setPadding(10, 5, 10, 5);
                            textView.setTextColor(-16777216);
                            this.flowLayout.addView(textView, lp);
                            // Each label's listener carries its own index and child gc_id; the
                            // label text is read back from the layout at click time.
                            textView.setOnClickListener(new CategoryChildClickListener(i, this.flowLayout, obj.getString("gc_id")));
                        }
                    }
                    // Set only after the labels, so it is not attached when parsing above throws.
                    this.imageView.setOnClickListener(new SearchTagClickListener(CategoryAdapter2.this, this, category_id));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Repeats the bitmap horizontally to fill the given width.
        public Bitmap tileBitmap(int pWidth, Bitmap pBitmap) {
            // Ceiling division: a 30-pixel bitmap filling 100 pixels gives (30 + 100 - 1) / 30 = 4
            // tiles at x = 0, 30, 60 and 90, the last clipped at 100. A bitmap of width zero
            // throws ArithmeticException.
            int count = ((pBitmap.getWidth() + pWidth) - 1) / pBitmap.getWidth();
            // The result is ARGB_8888 and as tall as the source, whatever the source's own config.
            Bitmap bitmap = Bitmap.createBitmap(pWidth, pBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            for (int index = 0; index < count; index++) {
                canvas.drawBitmap(pBitmap, (float) (pBitmap.getWidth() * index), 0.0f, null);
            }
            return bitmap;
        }

        /**
         * Opens a search for one subcategory label of the bound row.
         */
        public class CategoryChildClickListener implements View.OnClickListener {
            FlowLayout parentLayout;
            int childIndex = 0;
            String categoryId;

            public CategoryChildClickListener(int childIndex, FlowLayout parentLayout, String categoryId) {
                this.childIndex = childIndex;
                this.parentLayout = parentLayout;
                this.categoryId = categoryId;
            }

            @Override
            public void onClick(View v) {
                // Looks the label up by index, which matches the loop index because bindData
                // clears the layout before adding labels.
                TextView view = (TextView) parentLayout.getChildAt(childIndex);
                searchIntent = new Intent(context, SearchDetailActivity.class);
                searchExtras = new Bundle();
                // Extras: search_key is the label's current text, mark is 1 and category_id is the
                // subcategory's gc_id.
                searchExtras.putString("search_key", view.getText().toString());
                searchExtras.putInt("mark", 1);
                searchExtras.putString("category_id", categoryId);
                searchIntent.putExtras(searchExtras);
                context.startActivity(searchIntent);
            }
        }
    }
}
