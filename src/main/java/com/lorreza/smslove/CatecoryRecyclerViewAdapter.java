/*
 * Binds a list of Categories to rows inflated from category_recycler_item. Each row shows the
 * name, its first letter uppercased inside a colored oval, and the item count, with text sizes set
 * by TextUtil. The oval color is chosen from the last decimal digit of the category id. Every row
 * carries its Categories object as the view tag and shares one click listener, so the listener
 * identifies the tapped category from the tag. addItems swaps in a new list and redraws
 * everything.
 */
package com.lorreza.smslove;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorreza.smslove.databases.entity.Categories;

import java.util.List;

public class CatecoryRecyclerViewAdapter extends RecyclerView.Adapter<CatecoryRecyclerViewAdapter.RecyclerViewHolder> {
    /**
     * Replaced by reference in addItems, and the size reported to the RecyclerView comes straight
     * from this list.
     */
    private List<Categories> categoriesList;
    /**
     * One listener for all rows; it tells rows apart only through the tag set in onBindViewHolder.
     */
    private View.OnClickListener onClickListener;
    private TextUtil textUtil;

    public CatecoryRecyclerViewAdapter(List<Categories> categoriesList,
                                       View.OnClickListener onClickListener,
                                       Context context){
        this.categoriesList = categoriesList;
        this.onClickListener = onClickListener;
        textUtil = new TextUtil(context);
    }

    /**
     * Caches the row's views once per inflation, so binding does not look them up again.
     */
    static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTextList;
        public TextView tvTextAuthor;
        public RelativeLayout tvRelativeList;
        public TextView tvTextListCount;
        /**
         * Copied from the bound category each time the holder is reused.
         */
        long id;

        RecyclerViewHolder(View view){
            super(view);
            tvTextList = (TextView)itemView.findViewById(R.id.tvTextList);
            tvTextAuthor = (TextView)itemView.findViewById(R.id.tvTextAuthor);
            tvRelativeList = (RelativeLayout) itemView.findViewById(R.id.tvRelativeList);
            tvTextListCount = (TextView) itemView.findViewById(R.id.tvTextCount);
        }
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return new RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.category_recycler_item,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        Categories categories = categoriesList.get(position);

        holder.id = categories.id;

        holder.tvTextList.setText(categories.name);
        textUtil.setTextSizeCat(holder.tvTextList);
        // The first character becomes the avatar letter, e.g. "birthday" gives "B". This needs a
        // non-empty name.
        holder.tvTextAuthor.setText(categories.name.subSequence(0,1).toString().toUpperCase());
        // Concatenating with an empty string turns the count into text; passing an int to setText
        // would be read as a string resource id.
        holder.tvTextListCount.setText(""+categories.count);
        textUtil.setSubTextSizeCount(holder.tvTextListCount);

        // The remainder by 10 picks one of ten ovals. For example, id 23 gives 3, which selects
        // shape_oval_e06055. Ids ending in 0, and negative ids, whose remainder is zero or
        // negative, fall to shape_oval_ff6e40.
        int idLastDigit = (int)(categories.id % 10);
        if (idLastDigit == 1){
            holder.tvRelativeList.setBackgroundResource(R.drawable.shape_oval_00c853);
        } else if(idLastDigit == 2){
            holder.tvRelativeList.setBackgroundResource(R.drawable.shape_oval_9e9e9e);
        } else if(idLastDigit == 3){
            holder.tvRelativeList.setBackgroundResource(R.drawable.shape_oval_e06055);
        } else if(idLastDigit == 4){
            holder.tvRelativeList.setBackgroundResource(R.drawable.shape_oval_00bfa5);
        } else if(idLastDigit == 5){
            holder.tvRelativeList.setBackgroundResource(R.drawable.shape_oval_b388ff);
        } else if(idLastDigit == 6){
            holder.tvRelativeList.setBackgroundResource(R.drawable.shape_oval_fcd366);
        } else if(idLastDigit == 7){
            holder.tvRelativeList.setBackgroundResource(R.drawable.shape_oval_9575cd);
        } else if(idLastDigit == 8){
            holder.tvRelativeList.setBackgroundResource(R.drawable.shape_oval_f06292);
        } else if(idLastDigit == 9){
            holder.tvRelativeList.setBackgroundResource(R.drawable.shape_oval_b5e0ff);
        } else {
            holder.tvRelativeList.setBackgroundResource(R.drawable.shape_oval_ff6e40);
        }
        // The tag is how the shared listener learns which category was tapped.
        holder.itemView.setTag(categories);
        holder.itemView.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemCount() {
        return categoriesList.size();
    }

    /**
     * Replaces the whole list and redraws every row rather than reporting individual changes.
     */
    public void addItems(List<Categories> categoriesList) {
        this.categoriesList = categoriesList;
        notifyDataSetChanged();
    }

}
