/*
 * Shows a fixed list of five question-and-answer entries where tapping a row expands or collapses
 * its answer, and the back button closes the screen. onCreate binds the views and then wires the
 * adapter and listeners in initView. The adapter reads question and answer strings from two
 * parallel arrays by position. The click handler and the adapter share a per-position boolean
 * array, so an expanded answer stays expanded when its row view is recycled during scrolling.
 */
package cn.com.syretix.gosky.addgcactivity.leftmenu;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.syretix.gosky.R;
import cn.com.syretix.gosky.addgcactivity.BaseActivity;

public class FAQActivity extends BaseActivity {
    //FAQ页面

    private String TAG = "FAQActivity";

    private FaqAdapter mAdapter;

    /**
     * Parallel to mItemAnswers: entry i here is the question whose answer is entry i there.
     * getCount takes its size from this array, so both arrays must keep the same length.
     */
    private Integer[] mItemQuestions = new Integer[]{R.string.faq_question1, R.string.faq_question2, R.string.faq_question3,
            R.string.faq_question4, R.string.faq_question5};

    private Integer[] mItemAnswers = new Integer[]{R.string.faq_answer1, R.string.faq_answer2, R.string.faq_answer3,
            R.string.faq_answer4, R.string.faq_answer5};

    /** Which entries show their answer; a recycled row takes its new entry's state in getView. */
    private boolean[] mAnswerShown = new boolean[mItemQuestions.length];

    ListView mListView;

    ImageButton mBtnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getColor(int) on a Context exists only from API 23, hence the version check; older
        // devices keep the theme's status bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getColor(R.color.colorTitleBg));
        }
        setContentView(R.layout.activity_faqactivity);
        // Binding must follow setContentView so the ids can be found, and must precede initView,
        // which dereferences mListView and mBtnBack.
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        mAdapter = new FaqAdapter(FAQActivity.this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FAQActivity.ViewHolder viewHolder = (FAQActivity.ViewHolder) view.getTag();
                // getView never fills answerLayout, so the holder gets it here on click. If the
                // answer was GONE it becomes VISIBLE and the position is recorded as shown (true);
                // a second tap reverses both.
                viewHolder.answerLayout = view.findViewById(R.id.faq_item_answer_layout);
                int visibility = viewHolder.answerLayout.getVisibility();
                viewHolder.answerLayout.setVisibility(visibility == View.GONE ? View.VISIBLE : View.GONE);
                mAnswerShown[position] = visibility == View.GONE;
            }
        });


        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FAQActivity.this.finish();
            }
        });


    }

    private class FaqAdapter extends BaseAdapter {

        private Context mContext;

        public FaqAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return mItemQuestions.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the question string.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_faq_list, null);
                holder = new ViewHolder();
                holder.questionText = convertView.findViewById(R.id.list_faq_item_question);
                holder.answerText = convertView.findViewById(R.id.list_faq_item_answer);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.questionText.setText(mItemQuestions[position]);
            holder.answerText.setText(mItemAnswers[position]);
            // Visibility is reset from mAnswerShown on every call because a recycled row keeps
            // whatever state its previous entry left it in.
            convertView.findViewById(R.id.faq_item_answer_layout).setVisibility(mAnswerShown[position] ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }

    private class ViewHolder {
        TextView questionText;
        LinearLayout answerLayout;
        TextView answerText;
    }
}
