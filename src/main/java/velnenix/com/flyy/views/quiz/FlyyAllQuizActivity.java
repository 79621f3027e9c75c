/*
 * Lists the quizzes returned by the fetchAllQuiz API call. onCreate inflates the layout and
 * initializeUiElements binds views and starts the first fetch; each fetch shows one shared
 * progress dialog, and its callback dismisses it and shows the list, the no-data card or the
 * no-internet card. The adapter runs a timer that is cancelled in onPause and before a replacement
 * adapter is set, and restarted in onResume. The retry buttons, a return from system settings, and
 * onResume with FlyyUtility.refreshQuizList set all fetch again; onResume clears that flag first.
 */
package velnenix.com.flyy.views.quiz;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.R;
import velnenix.com.flyy.adapters.quiz.AdapterAllQuizFlyy;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyUIEvent;
import velnenix.com.flyy.model.quiz.FlyyAllQuizData;
import velnenix.com.flyy.model.quiz.FlyyGameListData;
import velnenix.com.flyy.views.FlyyBaseActivity;

public class FlyyAllQuizActivity extends FlyyBaseActivity {

    private CardView clNoData;
    private CardView clNoInternet;
    private TextView noDataMessage;
    private LinearLayout llRetry;
    private LinearLayout llSettings;
    private LinearLayout ll_history_flyy;
    private LinearLayout ll_flyy_bg;
    private ProgressDialog mProgressDialog;

    private RecyclerView rvAllQuiz;

    private ImageView ivBackButton;
    private TextView screenTitle;

    private AdapterAllQuizFlyy adapterAllQuizFlyy;
    
    private Context context = this;

    /**
     * Each call builds a new API interface and enqueues a new request; Retrofit on Android
     * delivers both callbacks on the main thread, so they change views directly.
     */
    private void fetchAllQuiz() {
        showProgressDialog();
        FlyyAPIInterface flyyAPIInterface = FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class);
        Call<FlyyAllQuizData> call = flyyAPIInterface.fetchAllQuiz();
        call.enqueue(new Callback<FlyyAllQuizData>() {
            @Override
            public void onResponse(Call<FlyyAllQuizData> call, Response<FlyyAllQuizData> response) {
                // Guarded because onDestroy may already have dismissed the dialog.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // Both cards are hidden first so one left from an earlier call does not stay over
                // a new result.
                clNoInternet.setVisibility(View.GONE);
                clNoData.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    if (response.body().getSuccess()) {
                        // With success but a null game list, the previous adapter (if any) stays
                        // and both cards remain hidden.
                        if (response.body().getGames() != null) {
                            setAdapter(response.body().getGames());
                        }
                    } else {
                        // When the message is null, the card keeps its earlier text, such as "No
                        // Quiz Found!" from initializeUiElements or an older server message.
                        if (response.body().getMessage() !=null)
                        noDataMessage.setText(response.body().getMessage());
                        clNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Reached for any non-2xx HTTP status; the server message is not read.
                    noDataMessage.setText("No Quiz List Found!!");
                    clNoData.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(Call<FlyyAllQuizData> call, Throwable t) {
                t.printStackTrace();
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // The no-data card is not touched here, so it keeps the visibility the last
                // response left it with.
                clNoInternet.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Needs setContentView to have run first, as every lookup here depends on the inflated layout.
     */
    private void initializeUiElements() {

        clNoData = findViewById(R.id.ll_no_data_flyy);
        clNoInternet = findViewById(R.id.cl_no_internet_flyy);
        noDataMessage = findViewById(R.id.no_data_message);
        llRetry = findViewById(R.id.ll_retry_flyy);
        llSettings = findViewById(R.id.ll_settings_flyy);
        rvAllQuiz = findViewById(R.id.rvAllQuiz);
        ll_history_flyy = findViewById(R.id.ll_history_flyy);
        ll_flyy_bg = findViewById(R.id.ll_flyy_bg);

        screenTitle = findViewById(R.id.title);
        ivBackButton = findViewById(R.id.back);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        screenTitle.setText("Quiz");
        noDataMessage.setText("No Quiz Found!");

        ll_history_flyy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, FlyyHistoryListActivity.class);
                startActivity(intent);
            }
        });

        rvAllQuiz.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Converts 8 dp to pixels; for example the first row gets that amount above it and
                // every row the same below it.
                int padding = FlyyUtility.dpToPx(8);
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = padding;
                }
                outRect.bottom = padding;
            }
        });

        FlyyUtility.changeBackgroundThemeColor(ll_flyy_bg);

        FlyyUtility.setThemeBgColor(findViewById(R.id.toolbar_flyy));

        // The adapter stays null until the first successful response with games, so onResume does
        // nothing before then.
        fetchAllQuiz();

    }

    /**
     * The old adapter's timer is cancelled before replacement so it does not keep running for a
     * list that is no longer shown.
     */
    private void setAdapter(List<FlyyGameListData> flyyGameListDataList) {
        if (adapterAllQuizFlyy != null) {
            adapterAllQuizFlyy.cancelTimer();
        }
        adapterAllQuizFlyy = new AdapterAllQuizFlyy(context, flyyGameListDataList);
        rvAllQuiz.setAdapter(adapterAllQuizFlyy);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 121: returning from the system settings screen
        if (requestCode == 121) {
            fetchAllQuiz();
        }
    }

    /**
     * Dispatches by view id: both retry ids fetch again, while settings opens the system settings
     * screen with request code 121 so onActivityResult fetches on return. Any other id is ignored.
     */
    public void onClicked(View view) {
        int id = view.getId();
        if (id == R.id.ll_retry_flyy || id == R.id.ll_retry_call_flyy) {
            fetchAllQuiz();
        } else if (id == R.id.ll_settings_flyy) {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            startActivityForResult(intent, 121);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_all_quiz);
        initializeUiElements();

        FlyyUIEvent flyyUIEvent = new FlyyUIEvent("quiz_list_screen_visited");
        flyyUIEvent.sendCallback();
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume also runs right after onCreate; the null check skips that first pass, since
        // initializeUiElements already started a fetch.
        if (adapterAllQuizFlyy != null) {
            if (FlyyUtility.refreshQuizList) {
                // Cleared before fetching so one set of the flag causes exactly one refetch.
                FlyyUtility.refreshQuizList = false;
                fetchAllQuiz();
            } else {
                // Restarts the timer cancelled in onPause and rebinds every row with the current
                // data.
                adapterAllQuizFlyy.startTimer();
                adapterAllQuizFlyy.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapterAllQuizFlyy != null) {
            adapterAllQuizFlyy.cancelTimer();
        }
    }

    @Override
    public void onDestroy() {
        // Dismissed here so the dialog window does not outlive the activity if it is destroyed
        // while a request is pending.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    public void showProgressDialog() {
        // Built once and reused. It is not cancelable, so it stays until a callback or destroy dismisses it.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(FlyyAllQuizActivity.this);
            mProgressDialog.setMessage("Please Wait..");
            mProgressDialog.setCancelable(false);
            mProgressDialog.setIndeterminate(true);
        }
        // Called at the start of every fetch; the same dialog object is shown again each time.
        mProgressDialog.show();
    }
}
