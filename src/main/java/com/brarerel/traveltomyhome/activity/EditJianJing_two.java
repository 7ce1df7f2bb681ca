/*
 * An Android screen that edits the "who plays" text, a base and a discount price, a list of
 * service-fee rows and the slot-2 photos of a place introduction. initView seeds the fields from
 * SharedPreferences "whoplay", or from the PlaceIntroductionBean extra when no "fuwu" key has been
 * saved yet. Each fee row is kept in four parallel lists (fuwuList, fuName, fuPrice, dayorcount)
 * that stay aligned with the children of add_fu_ll. The photos live in Bimp.imglist slot 2, and
 * their IDs in the static whoIDlist at the same positions. The back button, the back key and save
 * each flatten the rows into one "names。prices。flags。" string and commit it with the other fields;
 * save first validates and then opens EditJianJing_three.
 */
package com.brarerel.traveltomyhome.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.adapter.EditImgAdapter;
import com.brarerel.traveltomyhome.beans.PlaceIntroductionBean;
import com.brarerel.traveltomyhome.photo.AlbumActivity_Edit_Two;
import com.brarerel.traveltomyhome.photo.Bimp;
import com.brarerel.traveltomyhome.tools.ToastTools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class EditJianJing_two extends Activity implements OnClickListener {
   
    /**
     * Filled by editImgList from the bean's image string and stored as Bimp.imglist slot 2, so
     * both names refer to the same list; being static, it outlives this activity.
     */
    public static ArrayList<String> wholist = new ArrayList<String>();
    /**
     * Photo IDs matched by position to Bimp.imglist slot 2; exitDialog removes the same index from
     * both lists.
     */
    public static List<String> whoIDlist = new ArrayList<String>(); 
    private EditText whoplay; 
    private List<String> list = new ArrayList<String>();
    private List<String> pricelist = new ArrayList<String>();
    private Button back;
    private TextView nextto;

    /**
     * Set in onCreate so other classes can reach the running screen through the class.
     */
    public static EditJianJing_two instance = null;
    private EditImgAdapter adapter;

    private TextView saveinfo;

    private GridView gv;
    // 弹出列表布局
    private PopupWindow pop;
    private String cityStr;
    private String one_playwhat;
    private String one_title;
    private String qu;

    private Resources res;
    private LinearLayout titleLl, priceLl;
   InputMethodManager imm;
   private LinearLayout ka_ll;
   private LinearLayout ll_popup;
   
   private EditText base_price,you_price;
   private TextView add_fuwu_tv;
   
   /**
    * Holds the fuwupos id of each fee row in display order; indexOf(id) turns a row's view id into
    * its current index in fuName, fuPrice, dayorcount and add_fu_ll.
    */
   private List<Integer> fuwuList=new ArrayList<Integer>();
   /**
    * One flag per fee row: true when charged per day (box checked), false when charged per count.
    */
   private List<Boolean> dayorcount=new ArrayList<Boolean>();//checkbox;
   private List<String> fuName=new ArrayList<String>();
   private List<String> fuPrice=new ArrayList<String>();
   
   private LinearLayout add_fu_ll;
   /**
    * Id counter for fee rows that only grows, so ids stay unique even after rows are deleted.
    */
   private int fuwupos=0;
   private LayoutInflater layoutInflater;
   private PlaceIntroductionBean pib;
   private Toast mToast;
   String whoplay_save;
   /**
    * Flattened fee rows; for rows A/1/per day and B/2/per count it reads "A,B。1,2。true,false。".
    */
   private String allprice;
   public static ProgressDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jianjing_two_whoplay);
        res = getResources();
        instance = this;
        layoutInflater = LayoutInflater.from(this);
        // initView dereferences pib when slot 2 or whoIDlist is empty, so the "pibinfo" extra must
        // be present in that case.
        pib=(PlaceIntroductionBean) getIntent().getSerializableExtra("pibinfo");
        qu=getIntent().getStringExtra("qu");
        one_playwhat=getIntent().getStringExtra("one_playwhat");
        one_title=getIntent().getStringExtra("one_title");
        whoplay = (EditText) findViewById(R.id.write_eat);
        back = (Button) findViewById(R.id.back);
        back.setOnClickListener(this);
        dialog = new ProgressDialog(this);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
        cityStr = getIntent().getStringExtra("city");
        // initView runs before the grid adapter is built, so slot 2 already holds the bean's
        // images when the adapter is created.
        initView();
        gv = (GridView) findViewById(R.id.jianjinggridview);
        initGv(gv,2);
        
        gv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
                // A tap on the last cell opens the photo picker when slot 2 does not hold 4
                // entries; any other tap asks to delete the image at position arg2.
                if (arg2 == adapter.getCount() - 1&&Bimp.imglist.get(2).size()!=4) {
                    // 打开PopupWindow
                    initPopup(2);
                    ll_popup.startAnimation(AnimationUtils.loadAnimation(EditJianJing_two.this,R.anim.activity_translate_in));
                    pop.showAtLocation(arg0, Gravity.BOTTOM, 0, 0);
                } else {
                    exitDialog(res.getString(R.string.quedeletthepic), arg2);
                }
            }
        });
        
        }
    
    private void initView() {
        // The slot must exist before size() is called below.
        if (Bimp.imglist.get(2) == null) {
            Bimp.imglist.put(2, new ArrayList<String>());
        }
        // Seeding happens only while the list is empty, so images picked earlier are not replaced
        // when the screen is reopened.
        if(Bimp.imglist.get(2).size()==0){
            editImgList(pib.getWhoImage());
        }
        if(whoIDlist.size()==0){
            ImgIDList(pib.getWhoimgID());
        }
        
        saveinfo=(TextView)findViewById(R.id.saveinfo);
        nextto=(TextView)findViewById(R.id.nextto);
        nextto.setOnClickListener(this);
        saveinfo.setOnClickListener(this);
        
        nextto.setVisibility(View.VISIBLE);
        nextto.setText(res.getString(R.string.yulan));
        whoplay.setCursorVisible(true); 
        
        
       
        add_fuwu_tv=(TextView)findViewById(R.id.jing_two_add_fuwufei);
        add_fu_ll=(LinearLayout)findViewById(R.id.jing_two_oher_fei_add_ll);
        base_price=(EditText)findViewById(R.id.jing_two_dao_base_price); 
        you_price=(EditText)findViewById(R.id.jing_two_dao_you_price);
        add_fuwu_tv.setOnClickListener(this);
        // Any exception in this block, such as a "fuwu" string with no "。" that makes split[1]
        // fail, is only logged, and the remaining steps (whoplay text, initEditTxt) are skipped.
        try{
            SharedPreferences splist = getSharedPreferences("whoplay", MODE_PRIVATE);
             whoplay_save = splist.getString("whoplay", "");
            String fuwu=splist.getString("fuwu", "");
            String  base=splist.getString("base","");
            
            String you=splist.getString("you","");
            
            // With no "fuwu" key nothing has been saved yet, so prices and fee rows come from the
            // bean; otherwise the saved base and discount prices are used.
            if(!splist.contains("fuwu")){
                base_price.setText(pib.getDaoyoufeiT());
                you_price.setText(pib.getDaoyouhuifei());
                fuwu=pib.getFuwu();
            }else{
                base_price.setText(base);
                you_price.setText(you);
            }
            
            //服务费
            add_fu_ll.setVisibility(View.VISIBLE);
            String fuwuName[] = null,fuwuPrice[] = null,fuwuDay[] = null;
            if(!TextUtils.isEmpty(fuwu)){
                // Splits the saved string into names, prices and optional flags;
                // "Guide,Car。100,50。true,false。" gives ["Guide,Car","100,50","true,false"],
                // because split drops the trailing empty part.
                String[] split = fuwu.split("。");
                // The -1 limit keeps empty fields, so "A," becomes ["A",""] and an empty name
                // still occupies its row.
                fuwuName = split[0].split(",", -1);
                fuwuPrice=split[1].split(",", -1);
                // Strings without a flag part leave fuwuDay null, and every row then defaults to
                // per day (true).
                if(split.length>2){
                     fuwuDay=split[2].split(",", -1);
                }
                // The loop runs once per name, so the price and flag arrays need at least as many
                // entries.
                for(int i=0;i<fuwuName.length;i++){
                    fuName.add(fuwuName[i]);
                    fuPrice.add(fuwuPrice[i]);
                    dayorcount.add(fuwuDay==null||Boolean.parseBoolean(fuwuDay[i]));
                    // The row's values are appended to the lists before this call, because
                    // addAlreadFuwuItem reads them at index i.
                    addAlreadFuwuItem(i);
                }
            }
            // The saved text is set first; initEditTxt then replaces it with the bean's
            // introduction when the saved text is empty.
            whoplay.setText(whoplay_save);
            initEditTxt();
        }catch(Exception e){
            Log.i("II", "cath") ;
        }
        
    }
    /**
     * 添加fuwuItem
     */
    private void addAlreadFuwuItem(final int index) {
        // Builds a row from existing values; index is used only to read those values, while the
        // listeners locate the row through the fuwupos id given to all four views.
        View view=LayoutInflater.from(this).inflate(R.layout.jing_fuwu_add_item, null);
        
        final TextView delete=(TextView)view.findViewById(R.id.jing_fuwu_add_item_delete);
        delete.setId(fuwupos);
        delete.setOnClickListener(new OnClickListener() {
            int now;
            @Override
            public void onClick(View v) {
                int id=delete.getId();
                // Deletions shift positions, so the row is found by its id at click time; with ids
                // [0,1,2], deleting 0 leaves [1,2], and deleting id 2 then removes index 1.
                now=fuwuList.indexOf(id);
                // The view and all four list entries are removed at the same index, which keeps
                // add_fu_ll children aligned with the lists.
                add_fu_ll.removeViewAt(now);
                fuwuList.remove(now);
                fuName.remove(now);
                fuPrice.remove(now);
                dayorcount.remove(now);
            }
        });
       final CheckBox cb=(CheckBox) view.findViewById(R.id.jing_fuwu_add_item_cb);
        // Only a false flag is applied here; a per-day row keeps the checkbox state and text from
        // the layout.
        if(!dayorcount.get(index)){
            cb.setChecked(false);
            cb.setText(res.getString(R.string.percount));
        }
        cb.setId(fuwupos);
        cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            //确定收费方式都放在cb监听里面；
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
               int id=cb.getId();
                if(isChecked){
                    cb.setText(res.getString(R.string.perday));
                    // Looks up the row's current index by its id, since earlier rows may have been
                    // deleted.
                    dayorcount.set(fuwuList.indexOf(id), true);
                }else{
                    cb.setText(res.getString(R.string.percount));
                    dayorcount.set(fuwuList.indexOf(id), false);
                }
            }
        });
        
        final EditText  fuType=(EditText)view.findViewById(R.id.jing_fuwu_add_item_type);
        // The text is set before the watcher is attached; fuwupos is not in fuwuList until the end
        // of this method, so a watcher firing now would get index -1.
        fuType.setText(fuName.get(index));
        fuType.setId(fuwupos);
        fuType.addTextChangedListener(new TextWatcher() {
            int id;
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                id=fuType.getId();
                // Copies the whole field text into fuName at the row's current position on every
                // edit.
                fuName.set(fuwuList.indexOf(id), fuType.getText().toString());
            }
        });
        
      final  EditText  tuPrice=(EditText)view.findViewById(R.id.jing_fuwu_add_item_price);
        // Same ordering as the name field: the initial price is filled in before its watcher
        // exists.
        tuPrice.setText(fuPrice.get(index));
        tuPrice.setId(fuwupos);
        tuPrice.addTextChangedListener(new TextWatcher() {
            int id;
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                id=tuPrice.getId();
                fuPrice.set(fuwuList.indexOf(id), tuPrice.getText().toString());
            }
        });
        
        // The view is appended and its id recorded together, so the child index in add_fu_ll
        // equals the id's index in fuwuList.
        add_fu_ll.addView(view);
        fuwuList.add(fuwupos);
        fuwupos++;
    }
    /**
     * 添加fuwuItem
     */
    private void addFuwuItem() {
        // Builds an empty fee row; unlike addAlreadFuwuItem it appends the row's values itself, at
        // the end.
        View view=LayoutInflater.from(this).inflate(R.layout.jing_fuwu_add_item, null);
        
        final TextView delete=(TextView)view.findViewById(R.id.jing_fuwu_add_item_delete);
        delete.setId(fuwupos);
        delete.setOnClickListener(new OnClickListener() {
            int now;
            @Override
            public void onClick(View v) {
                int id=delete.getId();
                now=fuwuList.indexOf(id);
                add_fu_ll.removeViewAt(now);
                fuwuList.remove(now);
                fuName.remove(now);
                fuPrice.remove(now);
                dayorcount.remove(now);
            }
        });
       final CheckBox cb=(CheckBox) view.findViewById(R.id.jing_fuwu_add_item_cb);
        cb.setId(fuwupos);
        cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            //确定收费方式都放在cb监听里面；
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
              int id=cb.getId();  
                if(isChecked){
                    cb.setText(res.getString(R.string.perday));
                    dayorcount.set(fuwuList.indexOf(id), true);
                   
                }else{
                    cb.setText(res.getString(R.string.percount));
                    dayorcount.set(fuwuList.indexOf(id), false);
                }
            }
        });
        
        final EditText  fuType=(EditText)view.findViewById(R.id.jing_fuwu_add_item_type);
        fuType.setId(fuwupos);
        fuType.addTextChangedListener(new TextWatcher() {
            int id;
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                id=fuType.getId();
                fuName.set(fuwuList.indexOf(id), fuType.getText().toString());
            }
        });
        
      final  EditText  tuPrice=(EditText)view.findViewById(R.id.jing_fuwu_add_item_price);
        tuPrice.setId(fuwupos);
        tuPrice.addTextChangedListener(new TextWatcher() {
            int id;
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                id=tuPrice.getId();
                fuPrice.set(fuwuList.indexOf(id), tuPrice.getText().toString());
            }
        });
        
        add_fu_ll.addView(view);
        // New rows start with an empty name and price and the per-day flag, whatever the checkbox
        // shows.
        fuName.add("");
        fuPrice.add("");
        dayorcount.add(true);
        fuwuList.add(fuwupos);
        fuwupos++;
    }

 
 @Override
 public void onClick(View v) {
     switch (v.getId()) {
    
     // Saves the current fields without validation and without removing separator characters from
     // names, then closes the screen.
     case R.id.back: {
         StringBuilder fuwuNaM = new StringBuilder();
         StringBuilder fuwuPR = new StringBuilder();
         StringBuilder dayorCOUNT = new StringBuilder();
         
         // The last row ends with "。" and the others with ","; names ["A","B"], prices ["1","2"]
         // and flags [true,false] give "A,B。1,2。true,false。". With no rows the result is "", which
         // initView skips as empty.
         for (int i = 0; i < fuName.size(); i++) {
             if (i == fuName.size() - 1) {
              fuwuNaM.append(fuName.get(i)).append("。");
              fuwuPR.append(fuPrice.get(i)).append("。");
              dayorCOUNT.append(dayorcount.get(i)).append("。");
             } else {
              fuwuNaM.append(fuName.get(i)).append(",");
              fuwuPR.append(fuPrice.get(i)).append(",");
              dayorCOUNT.append(dayorcount.get(i)).append(",");
             }
            }
         // append mutates fuwuNaM, so the result is names, prices, flags in the order initView
         // parses them.
         allprice=fuwuNaM.append(fuwuPR).append(dayorCOUNT).toString();
         SharedPreferences splist = getSharedPreferences("whoplay", MODE_PRIVATE);
         SharedPreferences.Editor editor=splist.edit();
         editor.putString("whoplay", whoplay.getText().toString());
         editor.putString("fuwu", allprice);
         editor.putString("base", base_price.getText().toString());
         editor.putString("you", you_price.getText().toString());
         // commit writes synchronously before the screen is finished.
         editor.commit();
         // The same preferences object is added to Bimp.splist each time fields are saved.
         Bimp.splist.add(splist);
         finish();
         break;
     }
     case R.id.nextto: {
         
         
         // Opens the preview with the current text, the first-step title and content, and the base
         // price; nothing is saved here.
         Intent it_next=new Intent(this,JianJing_YuLanNew.class);
         it_next.putExtra("whoplayC", whoplay.getText().toString());
         it_next.putExtra("title", one_title);
         it_next.putExtra("playC", one_playwhat);
         it_next.putExtra("playC", one_playwhat);
         it_next.putExtra("daoPrice", base_price.getText().toString());
         startActivity(it_next);
         break;
     }
         
     case R.id.saveinfo: {
         // Save checks in order: the base price is filled, every fee row has a name and a price,
         // and slot 2 holds at least one image; the first failure shows a message and returns
         // without saving.
         if(TextUtils.isEmpty(base_price.getText().toString())){
             showToast(res.getString(R.string.inputbaseprice));
             return;
         }
            for(int i=0;i<fuName.size();i++){
             if( (TextUtils.isEmpty(fuName.get(i))) || (TextUtils.isEmpty(fuPrice.get(i))) ){
                 ToastTools.showToast(this,res.getString( R.string.wanshanfuwuxiangmu));
                 return;
             }
         }
         
             if (Bimp.imglist.get(2).size() == 0) {
                 showToast(res.getString(R.string.picnokong));
                 return;
             }  
         
         
        
         StringBuilder  fuwuNam = new StringBuilder();
         StringBuilder  fuwuP = new StringBuilder();
         StringBuilder  fuwuDay = new StringBuilder();
         
         for (int i = 0; i < fuName.size(); i++) {
             if (i == fuName.size() - 1) {
              // "。" and "," are removed from names because they are the separators; "Tea,Snack" is
              // stored as "TeaSnack". Prices are appended unchanged.
              fuwuNam.append(fuName.get(i).replace("。", "").replace(",", "")).append("。");
              fuwuP.append(fuPrice.get(i)).append("。");
              fuwuDay.append(dayorcount.get(i)).append("。");
             } else {
              fuwuNam.append(fuName.get(i).replace("。", "").replace(",", "")).append(",");
              fuwuP.append(fuPrice.get(i)).append(",");
              fuwuDay.append(dayorcount.get(i)).append(",");
             }
            }
         allprice=fuwuNam.append(fuwuP).append(fuwuDay).toString();
         SharedPreferences splist = getSharedPreferences("whoplay", MODE_PRIVATE);
         SharedPreferences.Editor editor=splist.edit();
         editor.putString("whoplay", whoplay.getText().toString());
         editor.putString("fuwu", allprice);
         editor.putString("base", base_price.getText().toString());
         editor.putString("you", you_price.getText().toString());
         editor.commit();
         Bimp.splist.add(splist);
       
        // The next step gets the texts, both prices, the flattened fee string and the bean, which
        // is sent in a Bundle.
        Intent it_three = new Intent(this, EditJianJing_three.class);
         it_three.putExtra("two_whoplayC", whoplay.getText().toString());
         it_three.putExtra("one_title", one_title);
         it_three.putExtra("one_playwhat", one_playwhat);

         it_three.putExtra("qu", qu);//添加“区”
         it_three.putExtra("city", cityStr);
         it_three.putExtra("daoPrice", base_price.getText().toString());
         it_three.putExtra("daoyoufeiYouhui", you_price.getText().toString());
         it_three.putExtra("allprice", allprice);
         Bundle bu=new Bundle();
         bu.putSerializable("pibinfo",pib );
         it_three.putExtras(bu);
         startActivity(it_three);
         // Each list is emptied by removing all of its own elements.
         list.removeAll(list);
         pricelist.removeAll(pricelist);
       
     
         break;
     }
     case R.id.jing_two_add_fuwufei:
//            保证内容都已经填写完毕；
         
         if(fuName.size()==0){
             addFuwuItem();
         }else{
            int pre=fuName.size()-1;
            if ((fuName.get(pre).equals("") || (fuPrice.get(pre).equals("")))) {
                ToastTools.showToast(this, res.getString(R.string.wanshanfuwuxiangmu));
                return;
            }
            addFuwuItem();
            return;
         }
         break;
     }

 }
 
 

 @Override
 public void onBackPressed() {
     // The save below still runs after the super call returns; it matches the back button's save,
     // which also keeps separator characters in names.
     super.onBackPressed();
     StringBuilder  fuwuNam = new StringBuilder();
     StringBuilder  fuwuP = new StringBuilder();
     StringBuilder  fuwuDay = new StringBuilder();
     
     for (int i = 0; i < fuName.size(); i++) {
         if (i == fuName.size() - 1) {
          fuwuNam.append(fuName.get(i)).append("。");
          fuwuP.append(fuPrice.get(i)).append("。");
          fuwuDay.append(dayorcount.get(i)).append("。");
         } else {
          fuwuNam.append(fuName.get(i)).append(",");
          fuwuP.append(fuPrice.get(i)).append(",");
          fuwuDay.append(dayorcount.get(i)).append(",");
         }
        }
     allprice=fuwuNam.append(fuwuP).append(fuwuDay).toString();
     
     
     SharedPreferences splist = getSharedPreferences("whoplay", MODE_PRIVATE);
     SharedPreferences.Editor editor=splist.edit();
     editor.putString("whoplay", whoplay.getText().toString());
     editor.putString("fuwu", allprice);
     editor.putString("base", base_price.getText().toString());
     editor.putString("you", you_price.getText().toString());
     editor.commit();
     Bimp.splist.add(splist);
     
 }
 /**
  * 显示选择照片后的图片
  * 
  * @param gv
  * @param size
  */
 private  void initGv(GridView gv, int size) {
     // A transparent selector removes the highlight that pressed grid cells would otherwise show.
     gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
     adapter = new EditImgAdapter(this,size,0);
     gv.setAdapter(adapter);
 }

 private void initPopup( final int index) {
     // A new popup is built for each tap on the add cell; ka_ll is hidden in it.
     pop = new PopupWindow(this);
     View conView = LayoutInflater.from(this).inflate(R.layout.item_popupwindows, null);
     
     ll_popup = (LinearLayout) conView.findViewById(R.id.ll_popup);
     ka_ll=(LinearLayout) conView.findViewById(R.id.ka_ll);
    
     ka_ll.setVisibility(View.GONE);
     pop.setWidth(LayoutParams.MATCH_PARENT);
     pop.setHeight(LayoutParams.WRAP_CONTENT);
     // A non-null background, together with focusable and outside-touchable, lets a touch outside
     // the popup dismiss it.
     pop.setBackgroundDrawable(new BitmapDrawable());
     pop.setFocusable(true);
     pop.setOutsideTouchable(true);
     pop.setContentView(conView);
     RelativeLayout parent = (RelativeLayout) conView.findViewById(R.id.parent);
     Button bt1 = (Button) conView.findViewById(R.id.item_popupwindows_camera);
     Button bt2 = (Button) conView.findViewById(R.id.item_popupwindows_Photo);
     Button bt3 = (Button) conView.findViewById(R.id.item_popupwindows_cancel);
     // Taps on the dimmed parent area, the camera button or cancel all dismiss the popup and stop
     // the slide-in animation.
     parent.setOnClickListener(new OnClickListener() {
         
         @Override
         public void onClick(View v) {
             pop.dismiss();
             ll_popup.clearAnimation();
         }
     });
     bt1.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {
            pop.dismiss();
            ll_popup.clearAnimation();
        }
    });
     bt2.setOnClickListener(new OnClickListener() {

         @Override
         public void onClick(View v) {
             // Passes the slot through Bimp.latest_index and through the extras "photo_intent" (=
             // index) and "dia" (2) before opening the album.
             Intent intent = new Intent(EditJianJing_two.this, AlbumActivity_Edit_Two.class);
             Bimp.latest_index=index;
             intent.putExtra("photo_intent", index);
             intent.putExtra("dia", 2);
             startActivity(intent);
             overridePendingTransition(R.anim.activity_translate_in,R.anim.activity_translate_out);
            //关闭popupwindows
             pop.dismiss();
             ll_popup.clearAnimation();
         }
     });
     bt3.setOnClickListener(new OnClickListener() {

         @Override
         public void onClick(View v) {
             pop.dismiss();
             ll_popup.clearAnimation();
         }
     });

 }

 @Override
    protected void onDestroy() {
        super.onDestroy();
    }
 
 @Override
 protected void onResume() {
     super.onResume();
     // Paired with MobclickAgent.onPause in onPause, so each visible period is reported as a
     // session.
     MobclickAgent.onResume(this);
        // The adapter is rebuilt on each resume so the grid reflects changes made to slot 2 while
        // another screen, such as the album, was in front.
        adapter = new EditImgAdapter(this, 2,0);
        gv.setAdapter(adapter);       
 }
 
 @Override
 protected void onPause() {
     super.onPause();
     MobclickAgent.onPause(this);
 }
 
 // 提示框
 public   void showToast(String text) {
     // A single Toast is reused, so a new message replaces the text being shown instead of
     // queueing another toast.
     if (mToast == null) {
             mToast = Toast.makeText(this, text, Toast.LENGTH_LONG);
     } else {
             mToast.setText(text);
             mToast.setDuration(Toast.LENGTH_LONG);
     }
     mToast.show();
 }

 // 关闭提示框
 public   void cancelToast() {
     if (mToast != null) {
             mToast.cancel();
     }
 }
 
 public String StringFilter(String str) throws PatternSyntaxException {
        // Removes each of the listed characters and then trims; "a,b？ " becomes "ab".
        String regEx = "[%％,。;?？@*]";
        Pattern p = Pattern.compile(regEx);
  Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
 }  
 
 /**
  * 处理老照片
  */
 private void editImgList(String str) {
     // Each ";"-separated part is appended to the static wholist; "a.jpg;b.jpg" adds two entries,
     // and the list is then stored as slot 2.
     String [] strEditimg = str.split(";");//将得到的图片分成String[]数组
     for (int i = 0; i < strEditimg.length; i++) {
         if (strEditimg[i] != null) {
             wholist.add(strEditimg[i]);
       
         } 
         
     }
     Bimp.imglist.put(2, wholist);
 }
 /**
  * 删除图片确认dialog
  */
 private void exitDialog(String msg,final int position) {
     View sView = layoutInflater.inflate(R.layout.isorno_collect, null);
     // This local dialog hides the static ProgressDialog field of the same name inside this
     // method.
     final Dialog dialog = new Dialog(EditJianJing_two.this, R.style.dialog);
     dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
     dialog.setContentView(sView);
     dialog.setCancelable(true);
     Button btnSureCollect = (Button) sView.findViewById(R.id.btnSureCollect);
     Button btnExitCollect = (Button) sView.findViewById(R.id.btnExitCollect);
     TextView isOrNot=(TextView)sView.findViewById(R.id.isOrNot);
     isOrNot.setText(msg);
     btnExitCollect.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
             dialog.dismiss();    
         }
     });
     btnSureCollect.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) { 
           
             // The image and its ID are removed at the same position so both lists stay aligned;
             // the adapter is then rebuilt to redraw the grid.
             Bimp.imglist.get(2).remove(position);
             whoIDlist.remove(position);
             adapter = new EditImgAdapter(EditJianJing_two.this, 2,0);
             gv.setAdapter(adapter);
             dialog.dismiss();
         }
     });
     dialog.show();
 }

 /**
  * 处理老照片ID
  * 
  * @param string
  */
 private void ImgIDList(String string) {
    // "/".split("/") returns an empty array, so a lone "/" is handled separately and adds a single
    // empty ID; "12/34" gives ["12","34"].
    if(string.equals("/")){
        whoIDlist.add("");
    }else{
        String [] strCoveringID = string.split("/");//将得到的图片分成String[]数组
        for (int i = 0; i < strCoveringID.length; i++) {
            if (strCoveringID[i] != null) {
                whoIDlist.add(strCoveringID[i]);
              
            } 
        }
    }
    Log.w("whoIDlist", "whoIDlist"+whoIDlist);
 }
 private void initEditTxt() {
     // Falls back to the bean's introduction only when nothing was saved under "whoplay".
     if(TextUtils.isEmpty(whoplay_save)){
         whoplay.setText(pib.getIntroduction());
     }
 }


}
