/*
 * Edits a case's symptom description and its image list, then sends both to the server. initView
 * reads a MyCaseInfo from the "datas" extra, fills the text box and the image grid from it, and
 * wires the listeners. Grid taps open either a delete screen or a photo picker, and
 * onActivityResult folds their results back into imgs. Save copies the text into the case and
 * posts message 1 when there are images or message 2 when there are none. The Handler then calls
 * updateMyCaseSymptom, and on success it returns the case with result code 1102. uploadImg is a
 * separate route that uploads local files first and posts message 1 after each returned URL.
 */
package cn.mivevex.customer.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.SymptomsGridViewAdapter;
import cn.mivevex.customer.manager.UpLoadImageManager;
import cn.mivevex.customer.manager.UserManager;
import cn.mivevex.customer.mode.MyCaseInfo;
import cn.mivevex.customer.net.ARequestListener;
import cn.mivevex.customer.view.base.BaseActivity;
import com.pelnevel.core.util.ToastUtils;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SymptomsActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    /**
     * Used only for the remaining-characters label. For example, 250 typed characters show 1000 -
     * 250 = 750.
     */
    private final static int MAX_CHAR_COUNT = 1000;
    @ViewInject(R.id.activity_symptoms_header_back)
    private ImageView back;
    @ViewInject(R.id.activity_symptoms_header_save)
    private Button save;
    @ViewInject(R.id.activity_symptoms_edittext)
    private EditText content;
    @ViewInject(R.id.activity_symptoms_header_text)
    private TextView titleTv;
    @ViewInject(R.id.activity_symptoms_foot_input_count)
    private TextView charCount;
    @ViewInject(R.id.activity_symptoms_foot_cancle)
    private ImageView cancle;
    @ViewInject(R.id.activity_symptoms_gridview)
    private GridView gridView;
    private SymptomsGridViewAdapter symptomGridViewAdapter;

    /**
     * Source of both the case id and the description. It is changed in place and handed back to
     * the caller as the "result" extra.
     */
    private MyCaseInfo myCase;
    /**
     * The same list object is given to the grid adapter. onActivityResult edits it and then calls
     * notifyDataSetChanged so the grid shows the change.
     */
    private List<String> imgs;
    private Intent toPhoto;
    File file;
    /**
     * Used as the default when an uploaded path has no dot. Otherwise uploadImg overwrites it, and
     * the last value carries over to later files.
     */
    private String suffix = "png";
    private String type = "aaa";
    private UpLoadImageManager upLoadImageManager;
    private List<String> newImgs;//上传到服务器的
    private List<String> newImgsLoacl;//上传到本地的

    private UserManager userManager;

    /** 为了保证两张图片都返回，并且正确装回list，再给服务器发数据,重写了handle */
    private Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The server is called only once newImgs holds as many entries as imgs. With 3
                    // images, uploadImg posts message 1 after each upload, and only the post that
                    // brings the count to 3 triggers the request.
                    if(newImgs.size() == imgs.size()){
                        // The server receives the URL list as a JSON array string under
                        // caseImageListJson, next to the description.
                        String jsonStr = gson.toJson(newImgs);
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("caseImageListJson", jsonStr);
                        params.put("description", myCase.data.icase.getDescription());
                        userManager.updateMyCaseSymptom(myCase.data.icase.getId(), params, false, new ARequestListener() {

                            @Override
                            public void onSuccess(String result) {
                                // On success the case's image list is replaced with the local-path
                                // list before the case is sent back with result 1102.
                                myCase.data.icase.setCaseImageList(newImgsLoacl);
                                setResult(1102, new Intent().putExtra("result", myCase));
                                newImgsLoacl = null;
                                finish();
                            }
                            @Override
                            public boolean onError(String error) {
                                return false;
                            }
                        });
                    }
                    break;
                case 2:
                   // With no images, the request still carries caseImageListJson, as the JSON of
                   // an empty list ("[]").
                   Map<String, String> params = new HashMap<String, String>();
                   params.put("description", myCase.data.icase.getDescription());
                   String jsonStr = gson.toJson(new ArrayList<String>());
                   params.put("caseImageListJson", jsonStr);
                   userManager.updateMyCaseSymptom(myCase.data.icase.getId(), params, true, new ARequestListener() {

                       @Override
                       public void onSuccess(String result) {
                           setResult(1102, new Intent().putExtra("result", myCase));
                           finish();
                       }
                       @Override
                       public boolean onError(String error) {
                           return false;
                       }
                   });
                    break;
            }
        }
    };

    @Override
    protected int initLayout() {
        return R.layout.activity_symptoms;
    }

    @Override
    protected void initView() {
        upLoadImageManager = new UpLoadImageManager(this);
        userManager = new UserManager(this);
        myCase = (MyCaseInfo) getIntent().getSerializableExtra("datas");
        String title = getIntent().getStringExtra("title");
        // The title extra is optional. Without it, the header keeps its layout text.
        if (title != null) {
            titleTv.setText(title);
        }
        // The "datas" extra is required, because myCase is dereferenced here with no null check. A
        // null image list becomes an empty list, so later size checks work.
        imgs = myCase.data.icase.getCaseImageList();
        if (imgs == null) {
            imgs = new ArrayList<String>();
        }
        content.setText(myCase.data.icase.getDescription());
        // The counter is set only when there is existing text. For example, a 200-character
        // description shows 800, and an empty one leaves the layout's text.
        if (!"".equals(content.getText().toString()) && content.getText().toString().length() != 0) {
            charCount.setText((MAX_CHAR_COUNT - content.getText().toString().length()) + "");
        }
        symptomGridViewAdapter = new SymptomsGridViewAdapter(this, imgs, 8);
        gridView.setAdapter(symptomGridViewAdapter);
        content.addTextChangedListener(this);
        save.setOnClickListener(this);
        back.setOnClickListener(this);
        cancle.setOnClickListener(this);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int num = 1101;
                // The cell at position imgs.size() is treated as the add cell. For example, with 2
                // images, positions 0 and 1 open DeletePhotoActivity with request 1104, and
                // position 2 opens the picker with request 1101.
                if (position != imgs.size()) {
                    toPhoto = new Intent(SymptomsActivity.this, DeletePhotoActivity.class);
                    toPhoto.putExtra("path", imgs.get(position));
                    num = 1104;
                } else {
                    toPhoto = new Intent(SymptomsActivity.this, PhotoActivity.class);
                    // PhotoActivity (the copy built) hands the picked picture back under flag 2017.
                    toPhoto.putExtra("flag", 2017);
                }
                // The position is sent in both cases, so the delete screen can hand it back for
                // removal in onActivityResult.
                toPhoto.putExtra("position", position);
                startActivityForResult(toPhoto, num);
            }
        });
    }

    @Override
    public void afterTextChanged(Editable s) {
        int count = MAX_CHAR_COUNT - s.toString().length();
        charCount.setText(count + "");
        // The toast appears only when the count is exactly 0, not for every edit after the limit
        // is reached.
        if (count == 0) {
            ToastUtils.show(SymptomsActivity.this, "您输入的字数已满");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.activity_symptoms_header_back:
            finish();
            break;
        case R.id.activity_symptoms_header_save:
            // The description is updated only when the box has text. Clearing the box and saving
            // keeps the case's previous description.
            if(!("".equals(content.getText().toString())) && content.getText().toString().length() > 0){
                myCase.data.icase.setDescription(content.getText().toString());
            }
            // Here the paths are copied unchanged into both lists without uploading. The check on
            // the last iteration posts message 1 once both lists match imgs in length.
            if(imgs.size() > 0) {
            newImgs = new ArrayList<String>();
            newImgsLoacl = new ArrayList<String>();
            for (int i = 0; i < imgs.size(); i++) {
                String path = imgs.get(i);
                newImgs.add(path);
                newImgsLoacl.add(path);
                if (newImgs.size() == imgs.size()) {
                    handle.sendEmptyMessage(1);
                    break;
                }
            }
            } else {
                handle.sendEmptyMessage(2);
            }
            break;
        case R.id.activity_symptoms_foot_cancle:
            // Emptying the box runs afterTextChanged, which resets the counter to 1000.
            content.setText("");
            break;
        }
    }

    public void uploadImg() {
        newImgs = new ArrayList<String>();
        newImgsLoacl = new ArrayList<String>();
        for (int i = 0; i < imgs.size(); i++) {
            String path = imgs.get(i);
            if (path.contains("file:/")) {
                newImgsLoacl.add(path);
                path = imgs.get(i).replace("file:/", "");
            }
            if (path.contains("HTTP://")) {
                newImgs.add(path);
                newImgsLoacl.add(path);
                if (newImgs.size() == imgs.size()) {
                    // 此处调用完毕
                    handle.sendEmptyMessage(1);
                    break;
                }
            } else {
                file = new File(path);
                // The text after the last dot becomes the upload suffix, so "/sdcard/b.jpeg" gives
                // "jpeg". A path with no dot keeps the previous suffix.
                int lastLenght = path.lastIndexOf(".");
                if (lastLenght != -1) {
                    suffix = path.substring(lastLenght + 1, path.length());
                }
                upLoadImageManager.uploadFile(suffix, type, file, new ARequestListener() {
                    @Override
                    public void onSuccess(String result) {
                        // If the response cannot be parsed, the exception is swallowed and nothing
                        // is added or posted. newImgs then never reaches imgs.size(), and no
                        // update is sent.
                        try {
                            JSONObject jobj = new JSONObject(result);
                            String jsonString = jobj.getJSONObject("data").getString("url");
                            newImgs.add(jsonString);
                            handle.sendEmptyMessage(1);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public boolean onError(String error) {
                        return false;
                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        // A picture picked in PhotoActivity (1101) comes back with RESULT_OK as "imgUrl".
        if (arg0 == 1101 && arg1 == RESULT_OK) {
            imgs.add(arg2.getStringExtra("imgUrl"));
        }
        // Result code 1102 changes the list too. 1101 appends the returned path. 1104 removes by
        // the index passed back, because an int argument calls List.remove(int).
        if (arg1 == 1102) {
            switch (arg0) {
            case 1101:
                String url = arg2.getStringExtra("path");
                imgs.add(url);
                break;
            case 1104:
                imgs.remove(arg2.getIntExtra("position", -1));
                break;
            }

        }
        // This runs after every result, including cancelled ones. It makes newImgsLoacl refer to
        // the imgs list itself, so later edits to imgs show through it until save builds a new
        // list.
        newImgsLoacl = imgs;
        symptomGridViewAdapter.notifyDataSetChanged();
    }
}
