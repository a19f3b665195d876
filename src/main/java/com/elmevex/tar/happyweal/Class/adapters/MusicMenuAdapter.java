/*
 * Lists BookCatalogBean entries as menu rows, each with a name and a playing indicator. Each row
 * builds a SongInfo holding only the entry's id and asks MusicManager whether that song is playing
 * now; the indicator shows only when it is. Taps on the name go to MenuInterface.clickMenuAtIndex
 * with the row index.
 */
package com.elmevex.tar.happyweal.Class.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzx.musiclibrary.aidl.model.SongInfo;
import com.lzx.musiclibrary.manager.MusicManager;
import com.elmevex.tar.happyweal.Class.Bean.BookCatalogBean;
import com.elmevex.tar.happyweal.R;

import java.util.List;

public class MusicMenuAdapter extends BaseAdapter {

    Context context;
    List<BookCatalogBean> list;
    MenuInterface menuInterface;

    public MusicMenuAdapter(Context context, List<BookCatalogBean> list, MenuInterface menuInterface ){
        this.context = context;
        this.list = list;
        this.menuInterface = menuInterface;
    }


    @Override
    public int getCount() {

        // No null guard here, so the list passed to the constructor must not be null.
        return list.size();
    }

    @Override
    public Object getItem(int i) {

        return list.get(i);
    }

    @Override
    public long getItemId(int i) {

        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        MenuHolder menuHolder = null;

        if(view == null){

            menuHolder = new MenuHolder();

            // Inflated with a null parent, so the item root's layout parameters are not resolved
            // against the list.
            view = LayoutInflater.from(context).inflate(R.layout.music_menu_item, null);
            menuHolder.playing_iv = (ImageView) view.findViewById(R.id.menu_playing_iv);
            menuHolder.catalog_name_tv = (TextView) view.findViewById(R.id.catalog_name_tv);

            view.setTag(menuHolder);
        }else{

            menuHolder = (MenuHolder) view.getTag();
        }

        // rebind on every call so recycled rows report their current index
        menuHolder.catalog_name_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                menuInterface.clickMenuAtIndex(i);

            }
        });

        BookCatalogBean bean = list.get(i);
        menuHolder.catalog_name_tv.setText(bean.getName());

        // Only the id is filled in before the playing check, so the check is given nothing but the
        // catalog entry's id.
        SongInfo songInfo = new SongInfo();
        songInfo.setSongId(bean.getId());

        // Re-evaluated on every getView call, so the indicator is only refreshed when the list
        // redraws its rows.
        if(MusicManager.isCurrMusicIsPlaying(songInfo)){

            menuHolder.playing_iv.setVisibility(View.VISIBLE);

        }else{

            menuHolder.playing_iv.setVisibility(View.GONE);
        }

        return view;
    }


    /**
     * Cached in the row view's tag so reused rows skip the view lookups.
     */
    protected class MenuHolder{

        ImageView playing_iv;
        TextView catalog_name_tv;

    }

    /**
     * Receives the index of the row whose name was tapped.
     */
    public interface MenuInterface{
        void clickMenuAtIndex(int index);
    }
}
