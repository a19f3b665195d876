/*
 * Shows a book's chapter list in a RecyclerView and reports taps on each row's icons to an outside
 * listener. Each row shows the chapter name, duration and an info panel that a toggle button folds
 * and unfolds. The fold state lives in each BookCatalogBean's isopen flag, so it survives row
 * recycling. A playing chapter gets a suffix and the theme colour, and rows that are not playing
 * get their layout colour back. The icon taps pass the bound position plus a type code to the
 * listener.
 */
package com.elmevex.tar.happyweal.Class.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmevex.tar.happyweal.Class.Bean.BookCatalogBean;
import com.elmevex.tar.happyweal.Class.uis.TimeDateUtils;
import com.elmevex.tar.happyweal.R;

import java.util.List;

public class CatalogRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mLayoutInflater;
    private List<BookCatalogBean> catalist;
    private Context context;
    private final String beimg="https://www.shop-host.example/";
    /**
     * Each icon tap calls this without a null check, so it has to be set before any row's voice,
     * video or share icon is tapped.
     */
    private OnCatalogClickListener onCatalogClickListener;
    private long sysTime=0;

    public CatalogRecyclerAdapter(Context context, List<BookCatalogBean> catalist) {
        this.context=context;
        this.catalist = catalist;
        mLayoutInflater=LayoutInflater.from(context);
         sysTime = TimeDateUtils.getNowTime();
    }

    public void setOnCatalogClickListener(OnCatalogClickListener OnCatalogClickListener) {
        this.onCatalogClickListener = OnCatalogClickListener;
    }

    @Override
    public CatalogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CatalogViewHolder(mLayoutInflater.inflate(R.layout.item_catalog_recycler,parent,false));
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // This cast holds because onCreateViewHolder only ever builds CatalogViewHolder instances.
        final CatalogViewHolder catalogHolder=(CatalogViewHolder) holder;
        final BookCatalogBean bookcata=catalist.get(position);

        if (bookcata!=null){
            catalogHolder.class_name.setText(bookcata.getName());
            // Resetting to the colour captured in the holder comes first, so a recycled row that
            // last showed a playing chapter does not keep the theme colour.
            catalogHolder.class_name.setTextColor(catalogHolder.defaultNameColors);
            if(bookcata.isPlaying()){
                catalogHolder.class_name.setText(bookcata.getName()+" - 播放中");
                catalogHolder.class_name.setTextColor(context.getResources().getColor(R.color.book_theme_color));
            }
            catalogHolder.time_lenth.setText(bookcata.getDuration());
            catalogHolder.text_cata_info.setText(bookcata.getInfo());
            // A recycled row shows this entry's panel: open until its first tap folds it.
            catalogHolder.linear_cata_infos.setVisibility(bookcata.isIsopen() ? View.GONE : View.VISIBLE);
            catalogHolder.rebtn_openbtn.setSelected(!bookcata.isIsopen());
        }

        // The toggle reads the flag before flipping it. For example, with isopen false the panel
        // starts visible and the button selected; a tap hides the panel, clears the selection and
        // sets isopen to true, which matches what the next bind draws.
        catalogHolder.rebtn_openbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bookcata.isIsopen()){
                    catalogHolder.linear_cata_infos.setVisibility(View.VISIBLE);
                }else{
                    catalogHolder.linear_cata_infos.setVisibility(View.GONE);
                }
                catalogHolder.rebtn_openbtn.setSelected(bookcata.isIsopen());
                bookcata.setIsopen(!bookcata.isIsopen());
            }
        });

        catalogHolder.imgv_catavoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Type codes passed here are 1 for the voice icon, 2 for the video icon and 3
                    // for the share icon.
                    onCatalogClickListener.clickItem(position,1);
            }
        });

        catalogHolder.imgv_catavideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCatalogClickListener.clickItem(position,2);
            }
        });

        catalogHolder.imgv_catashare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCatalogClickListener.clickItem(position,3);
            }
        });

    }

    @Override
    public int getItemCount() {
        return catalist ==null ? 0 : catalist.size();
    }

    public static class CatalogViewHolder extends RecyclerView.ViewHolder{
        TextView class_name,time_lenth,text_cata_info;
        ImageView rebtn_openbtn;
        ImageView imgv_catavoice,imgv_catavideo,imgv_catashare;
        LinearLayout linear_cata_infos;
        /**
         * This is read straight after the view is found, before any bind tints the name, so it
         * holds the colour from the layout.
         */
        ColorStateList defaultNameColors;
        public CatalogViewHolder(View itemView) {
            super(itemView);
            class_name=(TextView)itemView.findViewById(R.id.class_name);
            defaultNameColors=class_name.getTextColors();
            rebtn_openbtn=(ImageView) itemView.findViewById(R.id.rebtn_openbtn);

            imgv_catashare=(ImageView)itemView.findViewById(R.id.imgv_catashare);
            imgv_catavoice=(ImageView)itemView.findViewById(R.id.imgv_catavoice);
            imgv_catavideo=(ImageView)itemView.findViewById(R.id.imgv_catavideo);
            text_cata_info=(TextView) itemView.findViewById(R.id.text_cata_info);

            time_lenth=(TextView)itemView.findViewById(R.id.time_lenth);
            linear_cata_infos=(LinearLayout)itemView.findViewById(R.id.linear_cata_infos);
        }
    }

    /**
     * This adapter itself only calls clickItem; the other methods are part of the contract an
     * implementer must also supply.
     */
    public interface OnCatalogClickListener{
        public void clickItem(int position,int type);
        public void getBook(int position);
        public void video(int position);
        public void voice(int position);
    }

}
