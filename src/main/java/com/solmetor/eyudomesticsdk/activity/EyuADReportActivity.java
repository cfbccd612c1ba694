/*
 * Test screen whose buttons fire ad-reporting calls. They send a register event, a purchase with
 * fixed sample values, close the screen, log out, and report a custom create-role event whose
 * fields come from JSON typed into a text box. That JSON is parsed with Gson into a map, and its
 * numbers are turned back into plain number strings. The map is then sent through
 * SolmeTorApi.reportToServer.
 */
package com.solmetor.eyudomesticsdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solmetor.eyudomesticsdk.SolmeTorApi;
import com.solmetor.eyudomesticsdk.listeners.AdReportMapType;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.out.EyuFactory;
import com.solmetor.eyudomesticsdk.sdk.plugin.ads.AdsManager;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.Map;
import java.util.Set;

public class EyuADReportActivity extends Activity implements View.OnClickListener {
    public Button btnReg;
    public Button btnPay;
    public Button btnSwith;
    public Button btnExit;
    public Button btnRoleCreate;
    public EditText etRoleCreate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "eyu_activity_ad"));
        btnReg = (Button) findViewById(ResourceUtil.getId(this, "btnReg"));
        btnPay = (Button) findViewById(ResourceUtil.getId(this, "btnPay"));
        btnSwith = (Button) findViewById(ResourceUtil.getId(this, "btnSwith"));
        btnExit = (Button) findViewById(ResourceUtil.getId(this, "btnExit"));
        btnRoleCreate = (Button)findViewById(ResourceUtil.getId(this, "btnRoleCreate"));
        etRoleCreate = (EditText) findViewById(ResourceUtil.getId(this,"etRoleCreate"));
        btnSwith.setOnClickListener(this);
        btnReg.setOnClickListener(this);
        btnPay.setOnClickListener(this);
        btnExit.setOnClickListener(this);
        // Only btnRoleCreate is null-checked, so the layout may leave it out. The other four
        // buttons are dereferenced directly.
        if (btnRoleCreate != null) btnRoleCreate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Each branch resolves the id name again at runtime and compares it with the clicked
        // view's id.
        if (v.getId() == ResourceUtil.getId(this, "btnReg")) {
                AdsManager.register("customer", true);
        } else if (v.getId() == ResourceUtil.getId(this, "btnPay")) {
            AdsManager.purchase("1", "1", "1", 1, "1", "1", true, 600);
        } else if (v.getId() == ResourceUtil.getId(this, "btnExit")) {
            finish();
        } else if (v.getId() == ResourceUtil.getId(this, "btnSwith")) {
            // finish only schedules the close, so the logout that follows still runs with this
            // activity as its context.
            finish();
            EyuFactory.getInstance().logout(this,"");
        } else if (v.getId() == ResourceUtil.getId(this, "btnRoleCreate")) {
            // The trimmed text must be a JSON object. Parse errors and other exceptions fall into
            // the catch block, and nothing is sent.
            String data = etRoleCreate.getText().toString().trim();
            Gson gson = new Gson();
            try {
                Map params = gson.fromJson(data, new AdReportMapType(this).getType());
                //Gson会默认将数字转化为Double,这里转回数字字符串（整数不带小数点）
                for (String key : (Set<String>) params.keySet()) {
                    if (params.get(key) instanceof Double) {
                        // Examples: 5.0 becomes "5", 12.50 becomes "12.5", and 1.0E7 becomes
                        // "10000000"; toPlainString avoids exponent notation. put only replaces
                        // the value for an existing key, so the key set being iterated is not
                        // structurally changed.
                        params.put(key, BigDecimal.valueOf((Double) params.get(key)).stripTrailingZeros().toPlainString());
                    }
                }
                SolmeTorApi.reportToServer(this,"custom_create_role", params);
            } catch (Exception e) {
                Log.i(NetWorkConst.EYUTAG, e.getMessage());
                e.printStackTrace();
            }
        }

    }
}
