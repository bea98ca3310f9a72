/*
 * Shows recommended games for the package named in the launching intent, with the first returned
 * game as a clickable banner header above the rest. onCreate logs an event, reads the package
 * name, builds the views and adapter in initViews, then loadGames requests the list using the
 * cloud device id. The success callback sets headerGame and hands the remaining games to the
 * adapter. Every view change from a callback is posted to a main-looper Handler, whose queue
 * onDestroy clears. Header and row clicks log an event, run the Play services check, then open the
 * game's link or else its package through ActionRouter.
 */
package org.cylato.recommend.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.List;

import org.dorravio.api.CloudFacade;
import org.eldatra.Requester;
import org.eldatra.Result;
import org.eldatra.ResultCallback;
import org.cylato.recommend.ResourceIds;
import org.cylato.recommend.actionrouter.ActionRouter;
import org.cylato.recommend.adapter.GameCenterAdapter;
import org.cylato.recommend.config.SdkConfig;
import org.cylato.recommend.net.RecommendRequest;
import org.cylato.recommend.net.RecommendResponseParser;
import org.cylato.recommend.model.GameCenterModel;

public class GameCenterActivity extends Activity {

    private RecyclerView recyclerView;
    private TextView emptyView;
    private ProgressDialog progressDialog;
    private RequestManager glide;
    private String packageName;
    private GameCenterAdapter adapter;
    /**
     * Taken from the first element of a non-empty response, before showGames runs; both showGames
     * and the header click listener read it.
     */
    private GameCenterModel headerGame;
    private ImageView bannerImage;
    private TextView headerDesc;
    /**
     * Bound to the main looper so network callbacks can reach views through post.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private ImageView backButton;

    /**
     * Inflated with attach false because the adapter hands this same view back as the holder for
     * position 0; the adapter must already exist, as initViews arranges.
     */
    private void addHeader(RecyclerView recyclerView) {
        View header = LayoutInflater.from(this).inflate(ResourceIds.LayoutIds.layout_gamecenter_header, recyclerView, false);
        bannerImage = header.findViewById(ResourceIds.ViewIds.iv_gamecenter_banner_image);
        headerDesc = header.findViewById(ResourceIds.ViewIds.tv_gamecenter_header_desc);

        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("name_s", "10002");
                CloudFacade.logEvent(SdkConfig.sdkName, 67262581, bundle);
                // Only shows a dialog for a resolvable error; the routing below runs whatever the
                // Play services state is.
                checkPlayServices();
                // The link wins over the package name; when both are empty the click only logs.
                if (!TextUtils.isEmpty(headerGame.getLink())) {
                    ActionRouter.instance.open(GameCenterActivity.this, headerGame.getLink());
                } else if (!TextUtils.isEmpty(headerGame.getGame().getPackageX())) {
                    ActionRouter.instance.open(GameCenterActivity.this, headerGame.getGame().getPackageX());
                }
            }
        });
        adapter.setHeaderView(header);
    }

    /**
     * Builds the request for this package and sends it asynchronously.
     */
    private void loadGames(String packageName, String clientId) {

        RecommendRequest request = new RecommendRequest(packageName, clientId);

        Requester<List<GameCenterModel>> requester = new Requester<>(getApplicationContext(), request, new RecommendResponseParser());

        // The dialog must exist before either callback dismisses it.
        showLoading();
        requester.enqueue(new ResultCallback<List<GameCenterModel>>() {
            @Override
            public void onSuccess(Result<List<GameCenterModel>> result) {
                if (result != null && result.data != null && result.data.size() > 0) {
                    // One game goes to the header, and the same one-item list goes to the adapter
                    // with showLoadMore false, for an item count of 1, the header only. With 2
                    // games the first is removed and showLoadMore true gives a count of 2, the
                    // header plus the remaining game.
                    if (result.data.size() == 1) {
                        headerGame = result.data.get(0);
                        showGames(result.data, false);
                    } else {
                        headerGame = result.data.get(0);
                        result.data.remove(0);
                        showGames(result.data, true);
                    }
                } else {
                    // A null result, null data and an empty list all end here: the list is hidden
                    // and the empty view shown.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            progressDialog.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onError(Exception e) {
                // A failed request gets the same empty display as an empty result.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    /**
     * The list goes into the adapter at once, but all view work, including notifyDataSetChanged,
     * runs on the main thread. Nothing happens if initViews has not created the adapter.
     */
    private void showGames(final List<GameCenterModel> game, final boolean showLoadMore) {
        if (adapter != null) {
            adapter.setData(game, showLoadMore);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    bundle.putString("name_s", "10002");
                    CloudFacade.logEvent(SdkConfig.sdkName, 67240565, bundle);
                    // With no image URL, bannerImage is left as it was.
                    if (!TextUtils.isEmpty(headerGame.getGame().getImage()) && glide != null) {
                        glide.load(headerGame.getGame().getImage()).into(bannerImage);
                    }
                    if (!TextUtils.isEmpty(headerGame.getGame().getDesc())) {
                        headerDesc.setText(headerGame.getGame().getDesc());
                    } else {
                        // Cleared rather than skipped so no earlier text stays.
                        headerDesc.setText("");
                    }
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    progressDialog.dismiss();
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Order matters: the adapter exists before addHeader calls setHeaderView on it, and the header
     * is set before the adapter is attached.
     */
    private void initViews() {
        glide = Glide.with(this);
        recyclerView = findViewById(ResourceIds.ViewIds.rv_gamecenter_list);
        emptyView = findViewById(ResourceIds.ViewIds.tv_gamecenter_item_error);
        backButton = findViewById(ResourceIds.ViewIds.iv_gamecenter_back);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts without data, so getItemCount is 0 and not even the header shows until setData
        // and the later notify.
        adapter = new GameCenterAdapter(this, null);
        addHeader(recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GameCenterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, GameCenterModel model) {
                Bundle bundle = new Bundle();
                // position is the data index the adapter reports, so row 0 logs 10010 and row 3
                // logs 10013.
                bundle.putString("name_s", "1001" + position);
                CloudFacade.logEvent(SdkConfig.sdkName, 67262581, bundle);
                checkPlayServices();
                if (!TextUtils.isEmpty(model.getLink())) {
                    ActionRouter.instance.open(GameCenterActivity.this, model.getLink());
                } else if (!TextUtils.isEmpty(model.getGame().getPackageX())) {
                    ActionRouter.instance.open(GameCenterActivity.this, model.getGame().getPackageX());
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * The package name goes under the packageName extra that onCreate reads back.
     */
    public static void startActivity(Context context, String packageName) {
        Intent intent = new Intent(context, GameCenterActivity.class);
        intent.putExtra("packageName", packageName);
        context.startActivity(intent);
    }

    /**
     * Each call makes a new dialog and replaces the field. Back and outside touches can't close
     * it, so only the callbacks or onDestroy dismiss it.
     */
    public void showLoading() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("loading.....");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Does nothing when Play services is available or the error can't be resolved by the user;
     * otherwise shows the library's error dialog with request code 2404.
     */
    public void checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, 2404).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutIds.activity_gamecenter);
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "10001");
        CloudFacade.logEvent(SdkConfig.sdkName, 67240565, bundle);
        Intent intent = getIntent();
        // Without an intent the package name falls back to an empty string.
        if (intent != null) {
            packageName = intent.getStringExtra("packageName");
        } else {
            packageName = "";
        }

        String clientId = CloudFacade.getCloudDeviceId();

        initViews();

        // Runs after initViews because its callbacks use recyclerView, emptyView and the adapter.
        loadGames(packageName, clientId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (handler != null) {
            // Drops every pending post so no queued Runnable reaches the views of a destroyed
            // activity.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
