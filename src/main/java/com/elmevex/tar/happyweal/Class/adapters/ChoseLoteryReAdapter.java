/*
 * Shows a list of lottery entries in a RecyclerView, each row with an image and a checkbox that
 * mirrors the entry's choose flag. Images load through Glide from a fixed host prefix joined with
 * the entry's image path. A tap on a row does not change any data here. It passes the row position
 * and the checkbox's state at tap time to a ModifyInterface, which decides what to do with the
 * selection.
 */
package com.elmevex.tar.happyweal.Class.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.elmevex.tar.happyweal.Class.Bean.GoingLottery;
import com.elmevex.tar.happyweal.R;

import java.util.List;

public class ChoseLoteryReAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mLayoutInflater;
    private List<GoingLottery> list;
    private Context context;
    private final String beimg="https://www.shop-host.example/";
    private ModifyInterface modifyInterface;

    public ChoseLoteryReAdapter(Context context, List<GoingLottery> list) {
        this.context=context;
        this.list = list;
        mLayoutInflater=LayoutInflater.from(context);
    }

    public void setModifyInterface(ModifyInterface modifyInterface){
        this.modifyInterface=modifyInterface;
    }

    @Override
    public LoteryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LoteryViewHolder(mLayoutInflater.inflate(R.layout.item_choserecy_lotery,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final LoteryViewHolder loteryHolder=(LoteryViewHolder) holder;
        // With a null or empty list getItemCount is 0, so this guard only matters if the list is
        // emptied without the view being told.
        if (list!=null && list.size()>0){
            String qisu=list.get(position).getIssue();
            String time=list.get(position).getOpentime();
            // The entry's image path is added directly after the host prefix, which already ends
            // in a slash.
            String imgurl = beimg+list.get(position).getImg();
            Glide.with(context).load(imgurl).into(loteryHolder.lotery_numimg);


            Log.i("list.get(position)",""+list.get(position).isChoose());
            // Both branches set the box, so a recycled row never shows the checked state of the
            // entry it held before.
            if (list.get(position).isChoose()){
                loteryHolder.check_btn.setChecked(true);
            }else{
                loteryHolder.check_btn.setChecked(false);
            }
            loteryHolder.chose_relativy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The state sent is the checkbox as it is drawn when tapped. The adapter
                    // writes nothing back to the list, so the box only follows a change once the
                    // entry's choose flag is updated and the row is bound again.
                    boolean isFocase=loteryHolder.check_btn.isChecked();
                    Log.i("isFocase",""+isFocase);
                    modifyInterface.childloteryChoses(position,isFocase);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return list ==null ? 0 : list.size();
    }

    public static class LoteryViewHolder extends RecyclerView.ViewHolder{
        ImageView lotery_numimg;
        CheckBox check_btn;    RelativeLayout chose_relativy;
        public LoteryViewHolder(View itemView) {
            super(itemView);
            lotery_numimg=(ImageView)itemView.findViewById(R.id.lotery_numimg);
            check_btn=(CheckBox)itemView.findViewById(R.id.check_btn);

            chose_relativy=(RelativeLayout)itemView.findViewById(R.id.chose_relativy);


        }
    }

    /**
     * The row's tap handler calls this without a null check, so an implementation must be set
     * before any row is tapped.
     */
    public interface ModifyInterface{
         void childloteryChoses(int Position,boolean isFocase);
    }
}
