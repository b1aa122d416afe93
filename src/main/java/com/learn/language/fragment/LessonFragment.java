/*
 * Screen for one lesson category. It reads the Category from its arguments, sets up a toolbar,
 * title, count label and icon sized from the screen width, then loads the category's phrases on a
 * background executor through DataLoader. Results arrive in onDataReady, which fills a horizontal
 * RecyclerView and shows the count. Tapping a phrase opens LessonActivity, and the quiz menu
 * action opens WordTestActivity with every loaded phrase id. Order matters: onCreate sets the
 * category that initViews reads, and the load starts in onViewCreated, after initViews has created
 * the views that onDataReady fills.
 */
package com.learn.language.fragment;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garmedor.learnspainish.R;
import com.learn.language.LessonActivity;
import com.learn.language.WordTestActivity;
import com.learn.language.adapter.LessonAdapter;
import com.learn.language.data.AppUtils;
import com.learn.language.data.DataCallback;
import com.learn.language.data.DataLoader;
import com.learn.language.data.LoadMode;
import com.learn.language.data.PrefsStore;
import com.learn.language.model.BaseModel;
import com.learn.language.model.Category;
import com.learn.language.model.PhraseTranslations;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LessonFragment extends BaseFragment implements View.OnClickListener, LessonAdapter.Listener, DataCallback{



    private View rootView;



    private RecyclerView recyclerView;



    private TextView tvTitle;



    private TextView tvSize;



    private ImageView imgView;

    /**
     * Null until onDataReady runs, so the quiz action does nothing before the phrases have loaded.
     */
    private ArrayList<PhraseTranslations> items;

    /**
     * Created in initViews; openLesson and the title lookup read it.
     */
    private PrefsStore settings;
    private Category item;
    /**
     * Localized category name computed in initViews and passed on to the quiz screen.
     */
    private String categoryName;


    private LessonAdapter adapter;


    /**
     * Looked up by category index minus one, so index 1 maps to the first entry. Several drawables
     * appear more than once.
     */
    private final int[] icon = new int[]{R.drawable.ic_action, R.drawable.ic_adj, R.drawable.ic_expresstion,
            R.drawable.ic_time, R.drawable.ic_number, R.drawable.ic_shopping, R.drawable.ic_clothing,
            R.drawable.ic_color, R.drawable.ic_weather, R.drawable.ic_animal, R.drawable.ic_nature,
            R.drawable.ic_cooking, R.drawable.ic_restaurent, R.drawable.ic_food, R.drawable.ic_health,
            R.drawable.ic_hotel, R.drawable.ic_meeting, R.drawable.ic_body, R.drawable.ic_study, R.drawable.ic_ques,
            R.drawable.ic_sport, R.drawable.ic_holiday, R.drawable.ic_hobie, R.drawable.ic_rountie,
            R.drawable.ic_holiday, R.drawable.ic_nature, R.drawable.ic_hotel, R.drawable.ic_restaurent,
            R.drawable.ic_adj, R.drawable.ic_tech, R.drawable.ic_action, R.drawable.ic_hotel,
            R.drawable.ic_tran, R.drawable.ic_derections, R.drawable.ic_restaurent,
            R.drawable.ic_access,R.drawable.ic_derections,R.drawable.ic_parten};



    /**
     * The Category travels as a Serializable under "item" and onCreate reads it back. The fragment
     * must therefore be created through this method, or getArguments() returns null there.
     */
    public static LessonFragment newInstance(Category item) {
        LessonFragment frag = new LessonFragment();

        Bundle args = new Bundle();
        args.putSerializable("item", item);

        frag.setArguments(args);

        return frag;
    }


    public LessonFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.lesson_screen, null);

        rootView.setOnClickListener(this);


        initViews();



        return rootView;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);


        item = (Category) getArguments().getSerializable("item");


    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.lesson_menu, menu);

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        loadLessons();
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void openLesson(PhraseTranslations item) {

        // Non-premium users opening a category with index 20 or more must be online. For example,
        // index 20 while offline shows a toast, while index 19, or any index for a premium user,
        // opens the lesson directly.
        if (!settings.isPremium() && this.item.index >= 20) {

            if (AppUtils.isNetworkAvailable(getActivity())) {
                Intent intent = new Intent(getActivity(), LessonActivity.class);
                // Both paths set FLAG_ACTIVITY_NEW_TASK and pass the phrase id and its text,
                // looked up with the language list from settings.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("subId", item.id);
                intent.putExtra("title", AppUtils.getPhrase(settings.getLanguageList(), item ));
                getActivity().startActivity(intent);
            } else {
                Toast.makeText(getActivity(), "No internet connection...", Toast.LENGTH_SHORT).show();
            }

        } else {
            Intent intent = new Intent(getActivity(), LessonActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("subId", item.id);
            intent.putExtra("title", AppUtils.getPhrase(settings.getLanguageList(), item ));
            getActivity().startActivity(intent);

        }
    }

    @Override
    public void onDataReady(ArrayList<? extends BaseModel> data) {
        if (data != null) {

            // The unchecked cast assumes the loader delivers PhraseTranslations. Each delivery
            // builds a new adapter that replaces any earlier one.
            items = (ArrayList<PhraseTranslations>) data;


            adapter = new LessonAdapter(getActivity(), items);
            adapter.setListener(this);
            recyclerView.setAdapter(adapter);


            // Shows e.g. "(12)" for twelve phrases; the label is made visible only once data
            // arrives.
            tvSize.setText("(" + data.size() + ")");
            tvSize.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        System.out.println("menu");

        switch (item.getItemId()) {
            case R.id.action_quiz:

                // Builds a comma-separated id list: ids 3, 7 and 9 give "3,7,9,", and the trailing
                // comma is then removed to give "3,7,9". The non-empty check guarantees there is a
                // comma to remove.
                if (items != null && items.size() > 0) {

                    StringBuilder ids = new StringBuilder();
                    for (PhraseTranslations phrase : items) {
                        ids.append(phrase.id + ",");
                    }


                    ids.deleteCharAt(ids.length() - 1);


                    Intent wordTestActivity = new Intent(getContext(), WordTestActivity.class);
                    wordTestActivity.putExtra("ids", ids.toString());
                    wordTestActivity.putExtra("cateName", categoryName);
                    startActivity(wordTestActivity);
                }



                break;

            case android.R.id.home:
                getActivity().onBackPressed();
                break;

        }

        // Both handled cases still fall through to the superclass result instead of returning
        // true.
        return super.onOptionsItemSelected(item);
    }



    /**
     * Each call creates its own single-thread executor and runs one DataLoader set to HOME mode
     * and this category's index. Results come back through onDataReady because this fragment is
     * the listener.
     */
    public void loadLessons() {


        ExecutorService es = Executors.newSingleThreadExecutor();


        DataLoader dataLoader = new DataLoader(getActivity(), es);

        dataLoader.setQueryType(LoadMode.HOME);


        dataLoader.setIndex(item.index);


        dataLoader.setListener(this);

        es.execute(dataLoader);


    }


    public void initViews() {


        // The toolbar becomes the activity's support action bar with the up arrow shown, and its
        // navigation click acts like the back button.
        Toolbar toolbar = (Toolbar)rootView.findViewById(R.id.toolbar);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });


        settings = new PrefsStore(getActivity());

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleView);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);


        tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
        tvSize = (TextView) rootView.findViewById(R.id.tvSize);


        categoryName = AppUtils.getWord(settings.getLanguageList(), item);
        tvTitle.setText(categoryName.toUpperCase());

        // Sizes scale with screen width. At 1080px the title is 27sp and the count 21.6sp; the
        // count gets margins of 54 below and 10 above; the icon is 270 by 270 with a 162 top
        // margin.
        int width = AppUtils.getScreenWidth(getActivity());


        tvTitle.setTextSize((float) (width * 0.025));
        tvSize.setTextSize((float) (width * 0.02));


        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = (int) (width * 0.05);
        params.topMargin = (int) (width * 0.01);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        tvSize.setLayoutParams(params);


        imgView = (ImageView) rootView.findViewById(R.id.imgView);


        LinearLayout.LayoutParams llayParams = new LinearLayout.LayoutParams(width / 4, width / 4);
        llayParams.gravity = Gravity.CENTER_HORIZONTAL;
        llayParams.topMargin = (int) (width * 0.15);
        imgView.setLayoutParams(llayParams);

        // The cast requires the image view's background to be a GradientDrawable; its fill is set
        // to a fixed color.
        GradientDrawable background = (GradientDrawable) imgView.getBackground();
        background.setColor(0xff47ba04);


        // Category indexes are treated as 1-based. If index minus one is out of range, as for
        // index 0, the index itself is used, so index 0 also shows the first icon.
        try {
            imgView.setImageResource(icon[item.index - 1]);
        } catch (Exception e) {
            imgView.setImageResource(icon[item.index]);
        }


    }
}
