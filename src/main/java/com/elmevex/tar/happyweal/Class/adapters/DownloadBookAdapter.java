/*
 * Shows a user's books in a RecyclerView in one of two modes chosen at construction. Mode 0 lists
 * downloaded books with a delete button, and a row tap asks the outside DownloadBookInterface to
 * play that position. Mode 1 lists a download queue with a progress view, and binding row 0 starts
 * or reattaches the download of the first book through a DownloadManager. The adapter registers
 * itself as the manager's callback and passes download success and failure on to the same outside
 * interface. Each bean's downloading flag makes sure row 0 starts its download only once.
 */
package com.elmevex.tar.happyweal.Class.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elmevex.tar.happyweal.Class.Bean.BookCatalogBean;
import com.elmevex.tar.happyweal.Class.uis.DownloadManager;
import com.elmevex.tar.happyweal.Class.uis.TimeDateUtils;
import com.elmevex.tar.happyweal.R;

import java.util.List;

public class DownloadBookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DownloadManager.DownloadFileInterface {

    private LayoutInflater mLayoutInflater;
    private List<BookCatalogBean> listPaidbook;
    private Context context;
    private final String beimg="https://www.shop-host.example/";
    private long sysTime=0;
    /**
     * 0 selects the downloaded-books layout and 1 the download-queue layout; any other value binds
     * no content, but the delete tap is still wired.
     */
    private int mode = 0;
    private DownloadManager manager;
    private DownloadBookInterface downloadInterface;
    private List<String> list;

    public DownloadBookAdapter(Context context, List<BookCatalogBean> listPaidbook, int mode) {
        this.context=context;
        this.listPaidbook = listPaidbook;
        this.mode=mode;
        mLayoutInflater=LayoutInflater.from(context);
         sysTime = TimeDateUtils.getNowTime();
        manager=DownloadManager.getInstance(context);
        // After this the manager's error and success callbacks come back to downloadError and
        // downloadSuccess below.
        manager.setDownloadInterface(this);
    }

    public void setDownloadInterface(DownloadBookInterface downloadback){
        this.downloadInterface=downloadback;
    }

    @Override
    public PaidBookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PaidBookViewHolder(mLayoutInflater.inflate(R.layout.item_minebook_recycleritem,parent,false));
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final PaidBookViewHolder paidHolder=(PaidBookViewHolder) holder;
        // Each click handler calls downloadInterface without a null check, so setDownloadInterface
        // must be called before rows are tapped or a download finishes.
        if (listPaidbook!=null && listPaidbook.size()>0){
            final BookCatalogBean bean=listPaidbook.get(position);

            // The image URL is the fixed host prefix joined directly with the bean's image path.
            if(mode ==0){
                paidHolder.down_linear.setVisibility(View.GONE);
                String img=bean.getImg();
                String imgurl = beimg+img;
                Glide.with(context).load(imgurl).into(paidHolder.item_paidbookimg);
                paidHolder.paid_name.setText(bean.getName());
                paidHolder.paid_auto.setText(bean.getAuthor());
                paidHolder.paid_time.setText(bean.getDuration());

                paidHolder.look_btn.setVisibility(View.VISIBLE);
                paidHolder.down_btn.setVisibility(View.GONE);
                paidHolder.delete_btn.setVisibility(View.VISIBLE);
                paidHolder.barView.setVisibility(View.GONE);

                // Tapping the whole row, not only the look button, is what triggers play for that
                // position.
                paidHolder.book_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        downloadInterface.play(position);
                    }
                });

            }else if (mode ==1){
                // Queue rows show the progress view but neither the look nor the download button.
                String img=bean.getImg();
                String imgurl = beimg+img;
                Glide.with(context).load(imgurl).into(paidHolder.item_paidbookimg);

                paidHolder.down_linear.setVisibility(View.GONE);
                paidHolder.paid_name.setText(bean.getName());
                paidHolder.paid_auto.setText(bean.getAuthor());
                paidHolder.paid_time.setText(bean.getDuration());

                paidHolder.look_btn.setVisibility(View.GONE);
                paidHolder.down_btn.setVisibility(View.GONE);
                paidHolder.barView.setVisibility(View.VISIBLE);

                BookCatalogBean book = listPaidbook.get(0);

                // only the first queued book is downloaded at a time
                if (position ==0){
                    // When row 0 is bound again, for example after scrolling, the download already
                    // running is pointed at this holder instead of being started again.
                    if (book.isDownloading()){
                        manager.updateHolder(paidHolder);
                    }else{
                        // The flag is set before downFile, so any later bind of row 0 takes the
                        // updateHolder branch and does not start a second download.
                        book.setDownloading(true);
                        String filepath = "https://www.shop-host.example/"+book.getAudio();
                        manager.downFile(filepath,paidHolder);
                    }
                }

            }

           // This is wired in every mode, and like the other handlers it keeps the position it was
           // bound with.
           paidHolder.delete_btn.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   downloadInterface.delete(position);
               }
           });

        }


    }

    @Override
    public int getItemCount() {
        return listPaidbook ==null ? 0 : listPaidbook.size();
    }

    public static class PaidBookViewHolder extends RecyclerView.ViewHolder{
        TextView paid_name,paid_auto,paid_time;
        ImageView item_paidbookimg,look_btn,delete_btn;
        Button down_btn;
        LinearLayout down_linear;
        TextView text_readOrdown;
        /**
         * Unlike the other view fields these are public, so code outside this package can write
         * speed, size and progress straight into the holder.
         */
        public TextView speed_tv,file_size_tv,sped_text,size_text;
        RelativeLayout book_item;
        public ProgressBar bar;
        RelativeLayout barView;


        public PaidBookViewHolder(View itemView) {
            super(itemView);

            paid_name=(TextView)itemView.findViewById(R.id.paid_name);
            paid_auto=(TextView)itemView.findViewById(R.id.paid_auto);
            paid_time=(TextView)itemView.findViewById(R.id.paid_time);
            item_paidbookimg=(ImageView) itemView.findViewById(R.id.item_paidbookimg);
            look_btn=(ImageView) itemView.findViewById(R.id.lookbok_btn);
            down_btn=(Button) itemView.findViewById(R.id.downbok_btn);
            down_linear=(LinearLayout)itemView.findViewById(R.id.down_linear);
            sped_text=(TextView)itemView.findViewById(R.id.sped_text);
            size_text=(TextView)itemView.findViewById(R.id.size_text);

            barView=(RelativeLayout)itemView.findViewById(R.id.download_view);
            bar=(ProgressBar)itemView.findViewById(R.id.download_progress_bar);
            speed_tv=(TextView)itemView.findViewById(R.id.speed_tv);
            file_size_tv=(TextView)itemView.findViewById(R.id.file_size_tv);
            book_item=(RelativeLayout)itemView.findViewById(R.id.book_item);
            delete_btn=(ImageView)itemView.findViewById(R.id.delete_btn);
        }
    }

    public interface DownloadBookInterface{
        void success();
        void failed();
        void play(int position);
        void delete(int position);

    }

    /**
     * Both manager callbacks go straight to the outside interface with no change to the list or
     * the downloading flags.
     */
    @Override
    public void downloadError() {
        downloadInterface.failed();
    }

    @Override
    public void downloadSuccess() {
        downloadInterface.success();
    }
}
