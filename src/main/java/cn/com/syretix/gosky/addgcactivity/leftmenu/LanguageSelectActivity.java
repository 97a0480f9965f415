/*
 * Lets the user pick an app language from a list of twelve entries, stores the chosen index and
 * rebuilds the screen in that language. onCreate reads the saved index, applies it through
 * LanguageUtil, then builds the list so its radio buttons mark the saved choice. A tap updates
 * selectPosition, redraws the list, applies the new index, recreates the activity and saves the
 * index, which the new instance reads back in onCreate. Both the on-screen back button and the
 * hardware back key restart HomeActivity in a fresh task instead of simply finishing.
 */
package cn.com.syretix.gosky.addgcactivity.leftmenu;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.syretix.gosky.R;
import cn.com.syretix.gosky.addgcactivity.BaseActivity;
import cn.com.syretix.gosky.addgcactivity.leftmenu.bean.Language;
import cn.com.syretix.gosky.addgcactivity.utils.LanguageUtil;
import cn.com.syretix.gosky.addgcactivity.utils.SaveData;
import cn.com.syretix.gosky.features.home.HomeActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageSelectActivity extends BaseActivity {

    private final String TAG = "LanguageSeleAc";

    private List<Language> nameList;

    /**
     * Index into nameList of the checked row; -1 leaves every radio button unchecked until
     * onCreate loads the stored value.
     */
    private int selectPosition = -1;
    private String systemLanguage = "zh";
    private Locale locale;

    ListView mListView;

    ImageButton mBtnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            getWindow().setStatusBarColor(getColor(R.color.colorTitleBg));
        }
        setContentView(R.layout.activity_language_select);
        ButterKnife.bind(this);

        selectPosition = SaveData.getLanguageIndex();
        // Runs before initDataSource, so the getString calls that name the languages happen after
        // the stored index has been applied.
        LanguageUtil.switchLanguage(this, selectPosition);

        initViewBackBtn();
        initDataSource();
    }

    private void initViewBackBtn()
    {
        mBtnBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(LanguageSelectActivity.this, HomeActivity.class);
                // NEW_TASK together with CLEAR_TASK discards the existing task, this activity
                // included, so HomeActivity starts as the only activity in a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                LanguageSelectActivity.this.startActivity(intent);
            }
        });
    }

    private void initDataSource()
    {
        // List order is the index that SaveData stores and LanguageUtil receives, so inserting or
        // reordering entries changes which language a saved index selects; index 0 is the
        // language_follow_system entry.
        nameList = new ArrayList<>();
        Language language1 = new Language(getString(R.string.language_follow_system));
        Language language2 = new Language(getString(R.string.language_english));
        Language language3 = new Language(getString(R.string.language_chinese));
        Language language4 = new Language(getString(R.string.language_chinese_tw));
        Language language5 = new Language(getString(R.string.language_German));
        Language language6 = new Language(getString(R.string.language_Japanese));
        Language language7 = new Language(getString(R.string.language_French));
        Language language8 = new Language(getString(R.string.language_Italian));
        Language language9 = new Language(getString(R.string.language_spanish));
        Language language10 = new Language(getString(R.string.language_Korean));
        Language language11 = new Language(getString(R.string.language_Russian));
        Language language12 = new Language(getString(R.string.language_Thai));

        nameList.add(language1);
        nameList.add(language2);
        nameList.add(language3);
        nameList.add(language4);
        nameList.add(language5);
        nameList.add(language6);
        nameList.add(language7);
        nameList.add(language8);
        nameList.add(language9);
        nameList.add(language10);
        nameList.add(language11);
        nameList.add(language12);

        final MyAdapter myAdapter = new MyAdapter(this, nameList);
        mListView.setAdapter(myAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                LanguageSelectActivity.this.selectPosition = position;
                // notifyDataSetChanged makes getView re-run and move the check mark to the tapped
                // row. recreate() only schedules the rebuild, so setLanguageIndex below still runs
                // before the new instance's onCreate reads the index.
                myAdapter.notifyDataSetChanged();
                changeLanguage(LanguageSelectActivity.this, selectPosition);
                SaveData.setLanguageIndex(position);
            }
        });
    }

    private void changeLanguage(Context context, Integer languageIndex)
    {
        LanguageUtil.switchLanguage(context, languageIndex);
        // Recreating the activity reloads layouts and strings under whatever configuration
        // LanguageUtil.switchLanguage left in place.
        recreate();
    }

    private void switchLanguage(Locale locale, String languageCode)
    {

        // Sets the process-wide default Locale and rewrites the base context's resource
        // configuration in place, so strings loaded afterwards from those Resources use the given
        // locale.
        Resources resources = getBaseContext().getResources();
        Locale.setDefault(locale);
        Configuration config = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        config.locale = locale;
        resources.updateConfiguration(config, displayMetrics);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first event of a back press is handled, so holding the key does not start
        // HomeActivity repeatedly; returning true consumes it, which stops the default back
        // handling from finishing the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0)
        {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public class MyAdapter extends BaseAdapter
    {
        List<Language> languageList;
        Context context;
        LayoutInflater mInflater;

        public MyAdapter(Context context, List<Language> languageList)
        {
            this.context = context;
            this.languageList = languageList;
            mInflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount()
        {
            return languageList.size();
        }

        @Override
        public Object getItem(int position)
        {
            // Returns the position, not the Language object.
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder viewHolder = null;
            if (convertView == null)
            {
                // Inflating against parent with attachToRoot false gives the row the list's layout
                // params without adding it to the list directly.
                convertView = mInflater.inflate(R.layout.item_select_language, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.lgName = convertView.findViewById(R.id.tv_language_name);
                viewHolder.select = convertView.findViewById(R.id.rb_select_language);
                convertView.setTag(viewHolder); // 通过setTag将convertView与viewHolder关联
            } else
            {
                viewHolder = (ViewHolder) convertView.getTag(); // 通过getTag获取与该View关联的viewHolder，由此获得上面实例化的对象
            }

            // 设置数据
            viewHolder.lgName.setText(languageList.get(position).getLanguageName());

            Log.d(TAG, "getView: selectPosition = " + selectPosition + ", position = " + position);
            // Both branches are needed because a recycled row keeps its old checked state. With
            // selectPosition 2, row 2 is checked and every other row is cleared; with -1 none is
            // checked.
            if (selectPosition == position)
            {
                viewHolder.select.setChecked(true);
            } else
            {
                viewHolder.select.setChecked(false);
            }
            return convertView;
        }
    }

    public class ViewHolder
    {
        TextView lgName;
        RadioButton select;
    }


}
