/*
 * Runs the food-ordering screen for the current room. It fills a grid of food types from the
 * server and a grid of foods filtered by the selected type or by typed pinyin. A second mode shows
 * food images in a banner, and a tap on an image is turned into source-image pixel coordinates and
 * looked up on the server. Every DataCenter callback posts a Message (codes 103, 104, 221, 222,
 * 1040) to mHandler, which updates the lists and the UI. Picking a food runs a chain of activity
 * results: CountActivity, then possibly SelectClerkActivity or PackActivity, and finally entries
 * are appended to the shared PubVariable.selectedFoodList. The screen also reads and writes other
 * static state: INSTANCE, PubVariable and GridAdapter_FoodType.nSelectedPosition.
 */
package app.pelvivex.lssongsyfood;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.pelvivex.adapter.GridAdapter_Food;
import app.pelvivex.adapter.GridAdapter_FoodType;
import app.pelvivex.dialog.CountActivity;
import app.pelvivex.entity.Food;
import app.pelvivex.entity.FoodBrowseItem;
import app.pelvivex.entity.FoodType;
import app.pelvivex.entity.SelectFood;
import app.pelvivex.srv.DataCenter;
import app.pelvivex.srv.result.FoodListResult;
import app.pelvivex.srv.result.FoodTypeResult;
import app.pelvivex.srv.result.GetFoodBrowseDetailResult;
import app.pelvivex.srv.result.GetFoodBrowseItemResult;
import app.pelvivex.srv.result.SelectFoodResult;
import app.pelvivex.utils.PubVariable;
import app.pelvivex.utils.SystemInfo;
import app.pelvivex.utils.Tools;
import app.pelvivex.widget.LoadingProgress;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.loader.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import q.rorbin.badgeview.QBadgeView;

/**
 * Acts as its own click listener for the header buttons and the loading dialog's close button. It
 * is also the text watcher of the pinyin field, so every edit re-queries the food list.
 */
public class FoodActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    /**
     * Set in onCreate to the most recently created instance. It is passed as the launching
     * activity by the food grid tap and by the browse-detail result, so their activity results
     * return here.
     */
    public static FoodActivity INSTANCE;


    /**
     * 
     * 房间号 房间录入人
     */
    private TextView food_roomNo, food_reserveClerk;
    /**
     * 加载对话框
     */
    private LoadingProgress mProDialog;
    /**
     * 酒水大类选项
     */
    private GridView gridView_foodtype;
    /**
     * 酒品类别集合
     */
    private List<FoodType> list_FoodType = new ArrayList<FoodType>();
    /**
     * 酒品类别适配器
     */
    private GridAdapter_FoodType gridAdapter_FoodType;
    /**
     * 酒品grideView
     */
    private GridView gridView_food;
    /**
     * 酒品集合
     */
    private List<Food> list_Food = new ArrayList<Food>();
    /**
     * 酒品网格适配器
     */
    private GridAdapter_Food gridAdapter_Food;
    /**
     * 账单按钮 推荐按钮 待送按钮 返回按钮
     */
    private Button food_bill, food_recommend, food_waitSend, food_back;
    /**
     * 待送图标上小红点
     * 
     */
    private QBadgeView badgeView;

    /**
     * 输入拼音文本
     */
    private EditText txtInputPinYin;

    /**
     * 点击已成功点选好的菜品返回
     */
    private final int RequestCode_CountActivity = 1;
    /**
     * 点击酒品后出现规格或者点击已成功点的包装菜品后点击规格返回
     */
    private final int RequestCode_PackActivity = 2;
    /**
     *点击酒品心的包房服务项目后点击确定返回
     */
    private final int RequestCode_SelectClerkActivity = 3;

    /**
     * The food list layout is visible only outside browse mode, and the banner only inside it;
     * checkFoodBrowseMode switches between them.
     */
    private LinearLayout layout_FoodList;
    private Banner banner;
    /**
     * Holds one image URL per browse item, built in the same order as mFoodBrowseItems, so a
     * banner page index is also an index into mFoodBrowseItems.
     */
    private ArrayList<String> list_path = new ArrayList<>();
    private MyLoader myLoader = new MyLoader();

    /**
     * Loads each banner URL as a bitmap with Glide. It then installs a touch listener that
     * converts a tap into pixel coordinates on the source image and requests the food at that
     * spot.
     */
    private class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, final ImageView imageView) {
            // Loads with the application context, so the request follows the application's
            // lifecycle rather than this activity's.
            Glide.with(context.getApplicationContext()).asBitmap().load(((String) path)).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // These are the bitmap's own dimensions; the tap mapping below divides view
                    // coordinates back into this pixel space.
                    int realWidth = resource.getWidth();
                    int realHeight = resource.getHeight();
                    imageView.setImageBitmap(resource);
                    // Returns true for every action, including ACTION_DOWN, so the view keeps
                    // receiving the gesture through to ACTION_UP, where the lookup happens.
                    imageView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    break;
                                case MotionEvent.ACTION_MOVE:
                                    break;
                                case MotionEvent.ACTION_CANCEL:
                                    break;
                                case MotionEvent.ACTION_UP:
                                    // Repeated taps within the fast-click window are consumed and
                                    // ignored, so a double tap sends only one detail request.
                                    if (Tools.isFastClick()) return true;
                                    float fWidth = v.getWidth();
                                    float fHeight = v.getHeight();

                                    // 将点击位置换算为原图坐标
                                    float fWDivR = fWidth / realWidth;
                                    float fHDivR = fHeight / realHeight;
                                    float fResultDiv = 0;
                                    float fOffset = 0;
                                    int nResultX = 0;
                                    int nResultY = 0;

                                    // The math matches an image scaled uniformly by the smaller
                                    // view/image ratio and centred, with equal margins on the
                                    // other axis. Example: view 1000x600 and image 500x500 give
                                    // ratios 2 and 1.2, so the else branch is taken. The scale is
                                    // 1.2 and the offset is (1000-600)/2=200, so a tap at
                                    // (500,300) maps to (250,250). The results are not clamped, so
                                    // a tap in a margin yields a coordinate below zero or past the
                                    // image size.
                                    if (fWDivR < fHDivR) {
                                        fResultDiv = fWDivR;
                                        fOffset = (fHeight - realHeight * fResultDiv) / 2;

                                        nResultX = (int) (event.getX() / fResultDiv);
                                        nResultY = (int) ((event.getY() - fOffset) / fResultDiv);
                                    } else {
                                        fResultDiv = fHDivR;
                                        fOffset = (fWidth - realWidth * fResultDiv) / 2;

                                        nResultY = (int) (event.getY() / fResultDiv);
                                        nResultX = (int) ((event.getX() - fOffset) / fResultDiv);
                                    }
                                    // Sends the item id of the current banner page (tracked by
                                    // onPageSelected), the two pixel coordinates and the room's
                                    // price id, in that order.
                                    getFoodBrowseDetail(new ArrayList<String>(Arrays.asList(mFoodBrowseItems.get(mFoodBrowseIndex).FBI_ID, "" + nResultX, "" + nResultY, PubVariable.roomStateAndInfoResult.priceID)));

                                    break;
                                default:
                                    break;
                            }
                            return true;
                        }
                    });
                }
            });
        }
    }


    /**
     * Replaced whole by the result of code 221, which also resets the index to 0; onPageSelected
     * then keeps the index in step with the visible banner page.
     */
    private List<FoodBrowseItem> mFoodBrowseItems = new ArrayList<>();
    private int mFoodBrowseIndex;

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputes the badge from the shared selected-food list each time the screen comes back
        // to the foreground, so it matches the list after another screen was on top.
        refreshBadgeCount();
    }

    /**
     * Reads the static PubVariable.IsFoodBrowseMode, so the chosen mode carries over to later
     * openings of this screen. Entering browse mode fetches the items again each time, while
     * INVISIBLE keeps the hidden view's layout space.
     */
    private void checkFoodBrowseMode() {
        if (PubVariable.IsFoodBrowseMode) {
            layout_FoodList.setVisibility(View.INVISIBLE);
            banner.setVisibility(View.VISIBLE);
            getFoodBrowserItem();
        } else {
            layout_FoodList.setVisibility(View.VISIBLE);
            banner.setVisibility(View.INVISIBLE);
        }
    }

    private void getFoodBrowserItem() {
        // Dismissed by message 221 when the result arrives.
        mProDialog.show();

        // The callback only forwards the result as a Message. mHandler was created on the main
        // thread, so all view updates happen there whatever thread DataCenter calls back on.
        DataCenter.getInstance().getFoodBrowserItem(new DataCenter.GetFoodBrowserItemListener() {
            @Override
            public void onResult(GetFoodBrowseItemResult getFoodBrowseItemResult) {
                Message message = new Message();
                message.what = 221;
                message.obj = getFoodBrowseItemResult;
                mHandler.sendMessage(message);
            }
        }, new ArrayList<>(Arrays.asList("")));
    }

    private void getFoodBrowseDetail(ArrayList<String> params) {
        mProDialog.show();

        // The result comes back as message 222, which checks stock and sale status before starting
        // the same selection path as a grid tap.
        DataCenter.getInstance().getFoodBrowseDetail(new DataCenter.GetFoodBrowseDetailListener() {
            @Override
            public void onResult(GetFoodBrowseDetailResult getFoodBrowseDetailResult) {
                Message message = new Message();
                message.what = 222;
                message.obj = getFoodBrowseDetailResult;
                mHandler.sendMessage(message);
            }
        }, params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food);
        INSTANCE = this;
        // -1 means no type is selected. With an empty pinyin, initFoodList then posts an empty
        // result instead of calling the server. nSelectedPosition is static, so it must be reset
        // for each new screen, before setInputType below replays the text to afterTextChanged.
        GridAdapter_FoodType.nSelectedPosition = -1;

        food_roomNo = (TextView) findViewById(R.id.food_roomNo);
        food_reserveClerk = (TextView) findViewById(R.id.food_reserveClerk);
        gridView_foodtype = (GridView) findViewById(R.id.gridView_foodtype);
        gridView_food = (GridView) findViewById(R.id.gridView_food);
        food_bill = (Button) findViewById(R.id.food_bill);
        food_recommend = (Button) findViewById(R.id.food_recommend);
        food_waitSend = (Button) findViewById(R.id.food_waitSend);
        food_back = (Button) findViewById(R.id.food_back);
        // 输入拼音
        txtInputPinYin = (EditText) findViewById(R.id.txtInputPinYin);
        txtInputPinYin.addTextChangedListener(this);


        // 房间号赋值
        food_roomNo.setText(PubVariable.mRoom.roomNo);
        // 房间录入人赋值
        food_reserveClerk.setText(PubVariable.mRoom.reserveClerk);

        food_roomNo.setOnClickListener(this);
        food_bill.setOnClickListener(this);
        food_recommend.setOnClickListener(this);
        food_waitSend.setOnClickListener(this);
        food_back.setOnClickListener(this);


        txtInputPinYin.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        txtInputPinYin.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // 角标
        badgeView = new QBadgeView(this);// 创建一个小角标
        badgeView.setBadgeBackgroundColor(Color.GREEN);// 填充的颜色
        badgeView.setBadgeTextColor(Color.BLACK);// 字体颜色
        badgeView.bindTarget(food_waitSend);// 绑定到哪个View


        // 酒品类别
        gridAdapter_FoodType = new GridAdapter_FoodType(this, list_FoodType);
        gridView_foodtype.setAdapter(gridAdapter_FoodType);
        // Records the new type first, so the list request reads the new position. If pinyin text
        // is present, clearing it fires afterTextChanged, which calls initFoodList(""); otherwise
        // initFoodList is called directly. Either way, exactly one type-filtered request is made.
        gridView_foodtype.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 选中并刷新UI
                GridAdapter_FoodType.nSelectedPosition = position;
                gridAdapter_FoodType.notifyDataSetChanged();
                // 拼音检索
                String pinYin = txtInputPinYin.getText().toString();
                if (!pinYin.isEmpty()) {
                    txtInputPinYin.setText("");
                } else {
                    initFoodList("");
                }
            }
        });

        // 酒品
        gridAdapter_Food = new GridAdapter_Food(this, list_Food);
        gridView_food.setAdapter(gridAdapter_Food);
        gridView_food.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (Tools.isFastClick()) {
                    return;
                }

                // Passes INSTANCE, so CountActivity's result comes back to this activity's
                // onActivityResult.
                clickSelectFood(list_Food.get(position), INSTANCE);
            }
        });
        // 加载对话框
        mProDialog = new LoadingProgress(this, R.style.MyDialogActivityTheme);
        mProDialog.show();
        mProDialog.setMessage("加载中...");
        mProDialog.setCancelable(false);
        mProDialog.setCanceledOnTouchOutside(false);
        mProDialog.closeBtn.setVisibility(View.VISIBLE);
        mProDialog.closeBtn.setOnClickListener(this);

        // 酒品结构
        initFoodType();

        layout_FoodList = (LinearLayout) findViewById(R.id.layout_FoodList);
        banner = (Banner) findViewById(R.id.banner);
        banner.setBannerStyle(BannerConfig.NUM_INDICATOR);
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mFoodBrowseIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Must run after layout_FoodList and banner are looked up just above, since it changes
        // their visibility.
        checkFoodBrowseMode();
    }

    /**
     * Starts selecting one food. It clears the shared selection state, records the food, refuses a
     * food already ordered, and otherwise opens CountActivity on the given activity, whose result
     * then flows into processActivityResult.
     */
    public void clickSelectFood(final Food food, Activity activity) {
        // These three are reset before CountActivity opens because the later result steps read and
        // append from them. A leftover selectPack from an earlier pack food would otherwise be
        // committed again.
        PubVariable.selectFoodResult = new SelectFoodResult();
        PubVariable.selectPack.clear();
        PubVariable.selectAutoFreePack.clear();

        // 选中酒品
        PubVariable.mFood = food;


        // 判断是否已经点选过了
        boolean bIsHaved = false;
        // 普通菜品判断
        for (int i = 0; i < PubVariable.selectedFoodList.size(); i++) {
            SelectFood selectFood = PubVariable.selectedFoodList.get(i);
            // Only plain entries count as duplicates: flag "N", not a pack child ("0"), and the
            // same foodNo. Pack children and entries with other flags never block a new selection.
            if (selectFood.flag.equals("N") && selectFood.ifPackChild.equals("0")
                    && selectFood.foodNo.equals(PubVariable.mFood.foodNo)) {
                bIsHaved = true;
                break;
            }
        }

        // 已经点过
        if (bIsHaved) {
            // The alert always uses this activity, even when a different activity was passed in.
            Tools.alert(FoodActivity.this, "已经点选了此菜品!");
        }
        // 没有点过
        else {
            // 统计数量
            Intent intent = new Intent(activity, CountActivity.class);
            activity.startActivityForResult(intent, RequestCode_CountActivity);
        }
    }

    /**
     * 获得酒类大的类别
     */
    private void initFoodType() {
        // Sends nine positional string parameters; the result arrives as message 103.
        DataCenter.getInstance().foodType(new DataCenter.FoodTypeListener() {
            @Override
            public void onResult(FoodTypeResult foodTypeResult) {
                Message message = new Message();
                message.what = 103;
                message.obj = foodTypeResult;
                mHandler.sendMessage(message);

            }
        }, new ArrayList<String>(Arrays.asList("0", "100", "0", PubVariable.clerkNo, "", "2", "",
                PubVariable.mRoom.roomNo, "0")));
    }

    /**
     * 获得酒品列表
     */
    private void initFoodList(String pinYin) {
        // Three cases. Empty pinyin with no type selected posts an empty FoodListResult to 104,
        // clearing the grid without a server call. Empty pinyin with a type shows the dialog and
        // queries by the type's number. Non-empty pinyin queries with a blank type number and no
        // dialog, so typing is not interrupted. In all three cases, message 104 dismisses the
        // dialog.
        if (pinYin.isEmpty()) {
            if (GridAdapter_FoodType.nSelectedPosition < 0) {
                Message message = new Message();
                message.what = 104;
                message.obj = new FoodListResult();
                mHandler.sendMessage(message);
                return;
            }
            mProDialog.show();
        }

        DataCenter.getInstance().foodList(new DataCenter.FoodListListener() {
            @Override
            public void onResult(FoodListResult foodListResult) {
                Message message = new Message();
                message.what = 104;
                message.obj = foodListResult;
                mHandler.sendMessage(message);

            }
        }, new ArrayList<String>(Arrays.asList("0",
                pinYin.isEmpty() ? list_FoodType.get(GridAdapter_FoodType.nSelectedPosition).foodTypeNo : "",
                PubVariable.roomStateAndInfoResult.priceID, "0",
                "1", PubVariable.clerkNo, "", "1", PubVariable.mRoom.roomNo, "0",
                "2", "2", pinYin, "0")));

    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Debounces every button handled here, including the dialog's close button.
        if (Tools.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.food_roomNo:
                // Tapping the room number toggles the global browse-mode flag and switches the
                // view at once.
                PubVariable.IsFoodBrowseMode = !PubVariable.IsFoodBrowseMode;
                checkFoodBrowseMode();
                break;
            case R.id.closeBtn:
                mProDialog.dismiss();
                break;
            // 账单界面
            case R.id.food_bill:
                Intent billIntent = new Intent(FoodActivity.this, BillActivitiy.class);
                startActivity(billIntent);
                break;
            // 推荐界面
            case R.id.food_recommend:
                // Uses the same request shape as initFoodList but with a blank type, blank pinyin
                // and "1" as the tenth parameter instead of "0". The result goes to code 1040, not
                // to the food grid.
                DataCenter.getInstance().foodList(new DataCenter.FoodListListener() {
                    @Override
                    public void onResult(FoodListResult foodListResult) {
                        Message message = new Message();
                        message.what = 1040;
                        message.obj = foodListResult;
                        mHandler.sendMessage(message);
                    }
                }, new ArrayList<String>(Arrays.asList("0", "", PubVariable.roomStateAndInfoResult.priceID, "0",
                        "1", PubVariable.clerkNo, "", "1", PubVariable.mRoom.roomNo, "1", "2", "2", "", "0")));
                break;
            // 待送界面
            case R.id.food_waitSend:
                Intent sendIntent = new Intent(FoodActivity.this, SendActivity.class);
                startActivity(sendIntent);
                break;
            // 返回按钮
            case R.id.food_back:
                this.finish();
                break;
            default:
                break;
        }

    }

    /**
     * 处理点选的菜品返回结果
     *
     * @param activity
     */
    private void processSelectFoodResult(Activity activity) {
        // 判断点选菜品是否成功
        if (PubVariable.selectFoodResult.selectFoodList.size() == 0) {
            return;
        }

        SelectFood temp = PubVariable.selectFoodResult.selectFoodList.get(0);
        temp.adds1Name = PubVariable.mFood.addInfoName1;

        // 是否为套装 0 非套装
        if (temp.ifPack.equals("0")) {
            // 1 需选择服务员
            if (temp.ifFlowerItem.equals("1")) {
                // 服务员
                Intent intent = new Intent(activity, SelectClerkActivity.class);
                activity.startActivityForResult(intent, RequestCode_SelectClerkActivity);
            } else {
                // 有多个免费包时需选择
                if (PubVariable.selectFoodResult.hasMultFreeItems.equals("1")) {
                    Intent intent = new Intent(activity, PackActivity.class);
                    intent.putExtra("type", "selectAutoFreePack");
                    activity.startActivityForResult(intent, RequestCode_PackActivity);
                } else {
                    for (int i = 0; i < PubVariable.selectFoodResult.selectFoodList.size(); i++) {
                        // Appends every entry of the server result, not only the first, so one
                        // selection can add several lines to the ordered list.
                        PubVariable.selectedFoodList.add(PubVariable.selectFoodResult.selectFoodList.get(i));
                    }
                    refreshBadgeCount();
                }
            }
        }
        // 套装
        else {
            // 选规格界面
            Intent intent = new Intent(activity, PackActivity.class);
            intent.putExtra("type", "selectPack");
            activity.startActivityForResult(intent, RequestCode_PackActivity);
        }
    }

    /**
     * The badge shows the total number of list entries, so pack children and free-pack entries are
     * counted alongside the foods themselves.
     */
    private void refreshBadgeCount() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 刷新待送小红点
                badgeView.setBadgeNumber(PubVariable.selectedFoodList.size());
            }
        });
    }

    /**
     * Drives the result chain; only RESULT_OK with extras is handled, and data must be non-null
     * whenever the result is RESULT_OK. Each case reads a boolean extra, which is false when
     * missing, so an absent flag commits nothing. Further activities are launched on the given
     * activity, so their results return through the same method.
     */
    public void processActivityResult(final int requestCode, int resultCode, Intent data, Activity activity) {
        // 菜品点会回来的时候触发的
        if (resultCode == RESULT_OK) {
            Bundle b = data.getExtras();
            if (null != b) {
                switch (requestCode) {
                    // 包房服务员
                    case RequestCode_SelectClerkActivity: {
                        boolean selectClerk = b.getBoolean("selectClerk");
                        // 点选服务员
                        if (selectClerk) {
                            // 选中服务员档案ID
                            PubVariable.selectFoodResult.selectFoodList.get(0).flowCXMTNo = b.getString("dangAnID");
                            PubVariable.selectFoodResult.selectFoodList.get(0).flowCXMTName = b.getString("yiMing");

                            // 菜品加入已点池
                            for (int i = 0; i < PubVariable.selectFoodResult.selectFoodList.size(); i++) {
                                PubVariable.selectedFoodList.add(PubVariable.selectFoodResult.selectFoodList.get(i));
                            }

                            // 刷新角标
                            refreshBadgeCount();
                        }
                    }
                    break;
                    // 规格
                    case RequestCode_PackActivity: {
                        // PackActivity serves two steps, told apart by which boolean extra is
                        // true. Example: a pack food with several free items goes selectPack, then
                        // selectAutoFreePack, and only that second return commits the food, pack
                        // and free-pack entries together.
                        boolean selectPack = b.getBoolean("selectPack");
                        // 点选规格
                        if (selectPack) {
                            // When several free items exist, committing is deferred to the
                            // free-pack step that this launch starts.
                            if (PubVariable.selectFoodResult.hasMultFreeItems.equals("1")) {
                                // 免费菜品
                                Intent intent = new Intent(activity, PackActivity.class);
                                intent.putExtra("type", "selectAutoFreePack");
                                activity.startActivityForResult(intent, RequestCode_PackActivity);
                            } else {
                                // 选中的菜品
                                for (int i = 0; i < PubVariable.selectFoodResult.selectFoodList.size(); i++) {
                                    PubVariable.selectedFoodList.add(PubVariable.selectFoodResult.selectFoodList.get(i));
                                }
                                // pack
                                for (int i = 0; i < PubVariable.selectPack.size(); i++) {
                                    PubVariable.selectedFoodList.add(PubVariable.selectPack.get(i));
                                }

                                // 刷新角标
                                refreshBadgeCount();
                            }
                        }
                        // 点选了免费规格
                        else {
                            // Also reached for a non-pack food sent straight to free-pack
                            // selection. In that case selectPack is empty, because clickSelectFood
                            // cleared it, so only the food and free-pack entries are added.
                            boolean selectAutoFreePack = b.getBoolean("selectAutoFreePack");
                            if (selectAutoFreePack) {
                                // 选中的菜品
                                for (int i = 0; i < PubVariable.selectFoodResult.selectFoodList.size(); i++) {
                                    PubVariable.selectedFoodList.add(PubVariable.selectFoodResult.selectFoodList.get(i));
                                }
                                // pack
                                for (int i = 0; i < PubVariable.selectPack.size(); i++) {
                                    PubVariable.selectedFoodList.add(PubVariable.selectPack.get(i));
                                }
                                // 免费规格
                                for (int i = 0; i < PubVariable.selectAutoFreePack.size(); i++) {
                                    PubVariable.selectedFoodList.add(PubVariable.selectAutoFreePack.get(i));
                                }

                                // 刷新角标
                                refreshBadgeCount();
                            }
                        }
                    }
                    break;
                    // 菜品点员界面
                    case RequestCode_CountActivity:
                        // CountActivity's success continues in processSelectFoodResult, which
                        // either commits or opens the next step.
                        boolean selectFood = b.getBoolean("selectFood");
                        // 已经成功点选菜品
                        if (selectFood) {
                            processSelectFoodResult(activity);
                        }
                        break;
                }
            }
        }
    }

    /**
     * 页面返回处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Delegates so the same result handling can be called with any activity that launched the
        // chain.
        processActivityResult(requestCode, resultCode, data, this);
    }

    /**
     * 输入拼音
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // 拼音
        String pinYin = txtInputPinYin.getText().toString();

        initFoodList(pinYin);
    }

    /**
     * 处理接口返回结果
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 酒品结构
                case 103:
                    mProDialog.dismiss();
                    FoodTypeResult foodTypeResult = (FoodTypeResult) msg.obj;
                    if (foodTypeResult.errorCode.equals("0")) {
                        // Clears and refills the same list object that was passed to the adapter,
                        // then notifies it. The selected type position is left unchanged.
                        list_FoodType.removeAll(list_FoodType);
                        for (int i = 0; i < foodTypeResult.foodTypeList.size(); i++) {
                            list_FoodType.add(foodTypeResult.foodTypeList.get(i));
                        }
                        gridAdapter_FoodType.notifyDataSetChanged();
                    } else {

                        Tools.alert(FoodActivity.this, foodTypeResult.errorMsg);
                    }
                    break;
                // 酒品列表
                case 104:
                    FoodListResult foodlist = (FoodListResult) msg.obj;
                    if (foodlist.errorCode.equals("0")) {
                        list_Food.removeAll(list_Food);
                        for (int i = 0; i < foodlist.foodList.size(); i++) {
                            list_Food.add(foodlist.foodList.get(i));
                        }
                        // Re-sets the same adapter to rebuild the grid from the refilled list.
                        gridView_food.setAdapter(gridAdapter_Food);


                    } else {
                        // A failed list query clears the grid without an alert.
                        list_Food.removeAll(list_Food);
                        gridView_food.setAdapter(gridAdapter_Food);
                    }
                    // Dismissed in every case, including the empty local result posted when no
                    // type is selected.
                    mProDialog.dismiss();
                    break;

                case 221: {
                    mProDialog.dismiss();
                    GetFoodBrowseItemResult getFoodBrowseItemResult = (GetFoodBrowseItemResult) msg.obj;
                    if (getFoodBrowseItemResult.errorCode.equals("0")) {
                        // 赋值
                        mFoodBrowseItems = getFoodBrowseItemResult.foodBrowseItemList;
                        mFoodBrowseIndex = 0;
                        if (mFoodBrowseItems.size() > 0) {
                            list_path.clear();
                            for (int i = 0; i < mFoodBrowseItems.size(); i++) {
                                try {
                                    // Builds the photo URL from the server address and port, the
                                    // item id and the URL-encoded modification time. A changed
                                    // image time therefore gives a different URL.
                                    String imgPath = "http://" + SystemInfo.getServerIp() + ":" + SystemInfo.getIisPort() + "/GetPhoto.aspx?Flag=" + "01" + "&id=" + mFoodBrowseItems.get(i).FBI_ID + "&time=" + URLEncoder.encode(mFoodBrowseItems.get(i).FBI_ImageModifTime, "UTF-8");
                                    list_path.add(imgPath);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }

                                banner.setImageLoader(myLoader);
                                banner.setImages(list_path).start();
                            }
                        } else {
                            Tools.alert(FoodActivity.this, "暂时没有酒牌!");
                        }
                    } else {
                        Tools.alert(FoodActivity.this, getFoodBrowseItemResult.errorMsg);
                    }
                }
                break;

                case 222: {
                    mProDialog.dismiss();
                    GetFoodBrowseDetailResult result = (GetFoodBrowseDetailResult) msg.obj;
                    if (result.errorCode.equals("0")) {
                        // 赋值
                        if (result.foodList.size() > 0) {
                            // Only the first returned food is used. It is refused if sold out
                            // (foodIfUsed "0") or not for sale (foodLimitFree "1"), and otherwise
                            // follows the same path as a grid tap.
                            Food food = result.foodList.get(0);

                            // 已售罄
                            if (food.foodIfUsed.equals("0")) {
                                Tools.alert(FoodActivity.this, food.foodName_Cha + " 已经售罄!");
                                return;
                            }

                            // 是否为非卖品 1 为非卖品
                            if (food.foodLimitFree.equals("1")) {
                                Tools.alert(FoodActivity.this, food.foodName_Cha + " 为非卖品!");
                                return;
                            }

                            clickSelectFood(food, INSTANCE);
                        }
                    } else {
                        Tools.alert(FoodActivity.this, result.errorMsg);
                    }
                }
                break;

                // 推荐酒品
                case 1040:
                    FoodListResult foodListResult = (FoodListResult) msg.obj;
                    if (foodListResult.errorCode.equals("0")
                            && foodListResult.foodList.size() > 0) {
                        // Hands the list over through the static PubVariable field before opening
                        // the recommendation screen; an error or an empty list shows the alert
                        // instead.
                        PubVariable.recommendFoodList = foodListResult.foodList;
                        Intent i = new Intent(FoodActivity.this, RecommendFoodActivity.class);
                        startActivity(i);
                    } else {

                        Tools.alert(FoodActivity.this, "暂时没有推荐菜品!");
                    }
                    break;
            }

        }
    };

}
