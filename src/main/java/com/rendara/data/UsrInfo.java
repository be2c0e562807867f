/*
 * Keeps one process-wide set of login data: a five-slot array for name, password, MAC, SN and
 * token, plus session values such as expiry, server time, client IP and address, and flags.
 * readUserInfo fills the array from a config file under Utils.getRootPath, but only when a
 * dot-named lock file exists in that folder. On Android Q and later it may then take a copy with a
 * newer token from other apps listed in R.array.relative_apps, and it finally generates MAC and SN
 * if either is empty. writeUserInfo saves the array back and recreates the lock files, and both do
 * nothing until confName is set. Token expiry compares the seconds field inside the token with the
 * server time, or with the device clock when none has been stored.
 */
package com.rendara.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.rendara.R;
import com.rendara.utils.AppAdapter;
import com.rendara.utils.CYUtil;
import com.rendara.utils.MD5Utils;
import com.rendara.utils.MLog;
import com.rendara.utils.NetType;
import com.rendara.utils.Utils;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import provider.ProviderCmd;

//用户信息
public class UsrInfo {
    private static final String TAG = "UsrInfo";
    public static final int USR_INFO_NUM = 5;//用户信息预设长度

    /**单例*/
    private static UsrInfo ins = null;

    /**
     * 0:用户名
     * 1:用户密码
     * 2:用户mac
     * 3:用户sn/sim
     * 4:token
     */
    private String usrInfos[] = new String[USR_INFO_NUM]; //用户信息
    /**
     * Set by setExpire and nulled by release. getExpire and setExpire both check for null, so they
     * stay usable after release.
     */
    private AtomicInteger expire = new AtomicInteger(0);    //服务程序存活时间

    /**
     * Zero or negative means unset, in which case getSysTime falls back to the device clock.
     */
    private long sysTime;   //系统时间
    private boolean isNeedPS = false;   //是否需要密码
    private boolean needPay = false;    //是否需要支付
    private String confName;//配置文件名称
    private String msgStr;  //消息内容
    private String ipStr = "xxx.xxx.xxx.xxx";    //客户端ip
    private String addStr = "xxx";  //客户端地址
    private String needCheckPackageInfoForUpdate;   //检测外部app信息并更新配置文件
    private int tlen;   //数据有效载荷
    private String xak; //合法包响应内容

    private boolean enableDevInfoPlugin;

    //过期时间戳
    private long expireTimeStamp;

    private UsrInfo(){
        // Fills all five slots with empty strings, so the getters return "" rather than null
        // before anything is read.
        reset();
    }

    public static UsrInfo Ins(){
        // Double-checked creation. After release clears ins, the next call builds a fresh
        // instance.
        if(ins == null){
            synchronized (UsrInfo.class){
                if(ins == null){
                    ins = new UsrInfo();
                }
            }
        }

        return ins;
    }

    //根据不同机型制作mac用户信息
    public void autoMakeUsrMac(Context mContext, int devType){
        // Each device type picks a different source for the MAC slot. In every branch except the
        // 17177172/17177173 one, the SN slot is then set to the MAC just stored, so both slots
        // hold the same value.
        if(18188181 == devType){
            usrInfos[2] = Utils.getOemID(mContext);
            usrInfos[3] = getUsrMAC();
        } else if (17177172 == devType || 17177173 == devType) {
            usrInfos[2] = Utils.getOemID(mContext);
            CYUtil.nsG();

        }else if (17177174 == devType){
            usrInfos[2] = Utils.getDevIDForLanWifiModel(mContext);//lanwifi
            usrInfos[3] = getUsrMAC();
        }else if (17177175 == devType){
            usrInfos[2] = NetType.WIFI.getMac(mContext);
            usrInfos[3] = getUsrMAC();
        }else if (17177176 == devType){
            usrInfos[2] = NetType.ETH.getMac(mContext);
            usrInfos[3] = getUsrMAC();
        }else if (17177177 == devType){
            usrInfos[2] = Utils.getDevIDForModel();
            usrInfos[3] = getUsrMAC();
        }else if (17177178 == devType){
            usrInfos[2] = Utils.getDevIDForLanModel(mContext);//lan
            usrInfos[3] = getUsrMAC();
        } else if(17177179 == devType){
            StringBuilder idBuilder = new StringBuilder();
            // If the hashed MAC is empty, idBuilder stays empty and the MAC slot ends up as an
            // empty string.
            String mac = new MD5Utils().str2MD5(NetType.WIFI.getMac(mContext));

            if (!TextUtils.isEmpty(mac)){
                idBuilder.append(mac.trim());
                String szSN;
                // Build.getSerial replaces the deprecated Build.SERIAL field from API 26.
                if (Build.VERSION.SDK_INT >= 26) {
                    szSN = Build.getSerial();
                } else {
                    //noinspection deprecation
                    szSN = Build.SERIAL;
                }
                if (!TextUtils.isEmpty(szSN)){
                    char[] sn = szSN.trim().toCharArray();
                    // The loop bound is fixed once, before any insertion, from the lengths of both
                    // strings. Serial character i goes in right after hash character i: for
                    // example, hash "abcd" and serial "12" give "a1b2cd", which the reverse below
                    // turns into "dc2b1a".
                    for (int i = 0, length = Math.min(sn.length, idBuilder.length()); i < length; i++) {
                        idBuilder.insert(i * 2 + 1, sn[i]);
                    }
                }
                idBuilder.reverse();
            }

            // Colons go in at indexes 2, 5, 8, 11 and 14, which splits the first twelve characters
            // into pairs. For example, "abcdefghijkl" becomes "ab:cd:ef:gh:ij:kl", and any further
            // characters follow the last pair without a colon.
            if (idBuilder.length() >= 12){
                for (int i = 0; i < 5; i++) {
                    idBuilder.insert((i + 1) * 2 + i, ":");
                }
            }

            usrInfos[2] = idBuilder.toString();
            usrInfos[3] = getUsrMAC();

        }else{
            usrInfos[2] = Utils.getDevID(mContext);//lan&wifi
            usrInfos[3] = getUsrMAC();
        }
    }

    //清理老用户信息
    public void clearOldUsrInfo(Context mContext){
        File file = new File(Utils.getRootPath(mContext));
        if(!file.exists()){
            return;
        }

        // Matches only dot-prefixed names, the form writeUserInfo uses for the lock files it
        // creates empty. Only empty files are deleted; dot files with content are kept.
        File[] tempFiles = file.listFiles((dir, name) -> !TextUtils.isEmpty(name) && name.startsWith("."));

        if (tempFiles != null && tempFiles.length != 0) {
            for (File temp : tempFiles) {
                // 删除掉空文件
                if (temp.length() == 0) {
                    temp.delete();
                }
            }
        }
    }

    //删除用户信息
    public void delUserInfo(Context mContext){
        // Does nothing until setConfName has been called.
        if(TextUtils.isEmpty(confName) || mContext == null){
            return;
        }

        File file = new File(Utils.getRootPath(mContext),confName);
        if(file.exists()){
            file.delete();
        }


    }

    //获取缓存心跳路径
    public String getCacheHeartPath(Context mContext){
        return getCacheHeartPath(mContext, confName);
    }

    //获取缓存登录路径
    public String getCacheLoginPath(Context mContext){
        return getCacheLoginPath(mContext, confName);
    }

    //获取IP地址信息
    public String[] getIpAndAddr(Context mContext){
        // Reads the stored IP and address from AppAdapter, not from ipStr or addStr. Empty values
        // come back as upper-case placeholders.
        String ip = AppAdapter.getInstance().getStr(mContext.getString(R.string.uip));
        String addr = AppAdapter.getInstance().getStr(mContext.getString(R.string.uaddr));

        return new String[]{TextUtils.isEmpty(ip)?"XXX.XXX.XXX.XXX":ip,
                TextUtils.isEmpty(addr)?"XXX":addr};
    }

    //获取用户的TOKEN时间
    public long getTokenTime(){
        return getTokenTime(usrInfos);
    }

    //获取用户的mac
    public String getUsrMAC(){
        return usrInfos[2];
    }

    //获取用户的token
    public String getUsrTOKEN(){
        return usrInfos[4];
    }

    //读取用户信息、配置文件
    public void readUserInfo(Context mContext){
        android.os.Process.myPid();
        if(TextUtils.isEmpty(confName) || mContext == null){
            return;
        }

        final int devType = Dev.Ins().getDevType();

        StringBuilder sb = new StringBuilder();

        try{
            //是否有外部APP注入文件
            boolean canUse = false;

            sb.append(Utils.getRootPath(mContext)).append(File.separator);
            int offset = sb.length();
            sb.append(confName);
            String file = sb.toString();
            // First way to accept the config file: a lock file named "." plus Utils.enF of the
            // config path exists in the root folder.
            String type = Utils.enF(file);
            if(!TextUtils.isEmpty(type)){
                sb.setLength(offset);
                sb.append(".").append(type);
                File lockFile = new File(sb.toString());
                if(lockFile.exists()){
                    canUse = true;
                }
            }

            //日期对比
            File tempFile = new File(file);
            // Second way: a lock file named "." plus the config file's lastModified time exists.
            // File.lastModified gives 0 for a missing file, so the name is then ".0".
            if(!canUse) {
                sb.setLength(offset);
                sb.append(".").append(tempFile.lastModified());
                File sgLockFile = new File(sb.toString());
                if(sgLockFile.exists()){
                    canUse = true;
                }
            }

            //读取app 文件信息
            if(canUse){
                // These two device types read through CYUtil.in instead of the plain file.
                if(devType == 17177173 || devType == 17177172){
                    CYUtil.in(mContext);
                }else{
                    String content = Utils.getFileContentForPath(file);
                    if(!TextUtils.isEmpty(content)){
                        // One slot per line, in array order. A file with more than USR_INFO_NUM
                        // lines overruns the array, which lands in the catch below and resets
                        // everything; fewer lines leave the remaining slots as they were.
                        String[] uis = content.split("\n");
                        int length = uis.length;
                        for (int i = 0; i < length; i++) {
                            usrInfos[i] = uis[i];
                        }
                    }
                }
            }

            //文件无法对比、使用外部信息
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                String tempRelativeApp = null;

                String relativeApps[] = mContext.getResources().getStringArray(R.array.relative_apps);
                for (String relativeApp : relativeApps) {
                    if (relativeApp.equals(mContext.getPackageName())) {
                        continue;//跳过自身
                    }

                    String[] temp = new String[USR_INFO_NUM];

                    String fmtUrl = String.format("content://%s.clib.provider?cmd=%s&conf=%s", relativeApp, ProviderCmd.USR_INFO, confName);
                    Uri uri = Uri.parse(fmtUrl);
                    try (Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, null)) {
                        if (cursor != null && cursor.moveToNext()) {
                            for (int i = 0; i < USR_INFO_NUM; i++) {
                                temp[i] = cursor.getString(i);
                                MLog.d(TAG, "read provider " + i + " =" + (i == 1 ? "***" : temp[i]));
                            }

                            // getTokenTime() reads the array as already updated by earlier apps in
                            // this loop. So the result is the latest token seen, and
                            // tempRelativeApp names the app that supplied it.
                            if (usrInfosIsOKFull(temp) && getTokenTime(temp) > getTokenTime()) {
                                for (int i = 0; i < USR_INFO_NUM; i++) {
                                    usrInfos[i] = temp[i];
                                }

                                tempRelativeApp = relativeApp;
                            }
                        }
                    }
                }

                //自动获取合作app的 服务缓存信息
                if(!TextUtils.isEmpty(tempRelativeApp) && usrInfosIsOKFull()){
                    String fmtUrl = String.format("content://%s.clib.provider?cmd=%s&conf=%s", tempRelativeApp, ProviderCmd.CACHE_LOGIN_HEART, confName);
                    Uri uri = Uri.parse(fmtUrl);
                    try (Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, null)) {
                        if (cursor != null && cursor.moveToNext()) {

                            String cachePath = cursor.getString(0);
                            String heartPath = cursor.getString(1);

                            Utils.saveFileContentForPath(getCacheLoginPath(mContext), cachePath);
                            Utils.saveFileContentForPath(getCacheHeartPath(mContext), heartPath);
                        }
                    }
                }
            }

        }catch (Exception e){
            // Any exception in the steps above clears all user slots and session fields through
            // reset.
            e.printStackTrace();
            reset();
        }

        //数据只是单纯的空、并且发现登录MAC\SN在同一机型下只会生成一样的、因此都生成一下
        if(TextUtils.isEmpty(getUsrMAC()) || TextUtils.isEmpty(getUsrSN())){
            autoMakeUsrMac(mContext, devType);
        }

        MLog.dWithLog(TAG, "readUserInfo "+confName+" "+getUsrID());
    }

    //读取用户信息、配置文件 用于命令调用模式
    public String[] readUserInfoForCmd(Context mContext, String confName2){
        Objects.toString(mContext);
        if(TextUtils.isEmpty(confName2) || mContext == null){
            return null;
        }

        StringBuilder sb = new StringBuilder();
        // Uses the same lock-file checks as readUserInfo, but for the given config name, filling a
        // fresh array and leaving this instance unchanged. There is no CYUtil path and no provider
        // lookup here.
        String[] tempInfos = new String[USR_INFO_NUM];

        try{
            //是否有外部APP注入文件
            boolean canUse = false;

            sb.append(Utils.getRootPath(mContext)).append(File.separator);
            int offset = sb.length();
            sb.append(confName2);
            String file = sb.toString();
            String type = Utils.enF(file);
            if(!TextUtils.isEmpty(type)){
                sb.setLength(offset);
                sb.append(".").append(type);
                File lockFile = new File(sb.toString());
                if(lockFile.exists()){
                    canUse = true;
                }
            }

            //日期对比
            File tempFile = new File(file);
            if(!canUse) {
                sb.setLength(offset);
                sb.append(".").append(tempFile.lastModified());
                File sgLockFile = new File(sb.toString());
                if(sgLockFile.exists()){
                    canUse = true;
                }
            }

            //读取app 文件信息
            if(canUse){
                String content = Utils.getFileContentForPath(file);
                if(!TextUtils.isEmpty(content)){
                    String[] uis = content.split("\n");
                    int length = uis.length;
                    for (int i = 0; i < length; i++) {
                        tempInfos[i] = uis[i];
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
            tempInfos = null;
        }

        // Returns null on an exception or when any of the five slots is empty or null, so callers
        // get either a complete array or null.
        boolean empty = false;
        if(tempInfos != null){
            for (String tempInfo : tempInfos) {
                if (TextUtils.isEmpty(tempInfo)) {
                    empty = true;
                    break;
                }
            }
        }

        return (empty)?null:tempInfos;
    }

    //资源释放
    public void release(){
        // After this the singleton is detached: Ins() builds a new instance, while this one keeps
        // a null array.
        ins = null;
        usrInfos = null;
        confName = null;
        expire = null;
        needCheckPackageInfoForUpdate = null;
        msgStr = null;
    }

    //重置客户端所有数据
    public void reset(){
        // Clears the user slots and session values but keeps confName, msgStr, xak,
        // needCheckPackageInfoForUpdate, enableDevInfoPlugin and expireTimeStamp.
        tlen = 0;
        expire.set(0);
        sysTime = 0;
        Arrays.fill(usrInfos, "");
        isNeedPS = false;
        needPay = false;
        ipStr = "xxx.xxx.xxx.xxx";    //客户端ip
        addStr = "xxx";  //客户端地址
    }

    //设置用户信息过期时间
    public void setExpire(String value) {
        if(expire!=null){
            try {
                // A non-numeric or out-of-range value stores 0.
                expire.set(Integer.parseInt(value));
            }catch (Exception e){
                expire.set(0);
            }
        }
    }

    //设置用户id
    public void setUsrID(String usrID) {
        usrInfos[0] = usrID;
    }

    //设置用户mac
    public void setUsrMAC(String usrMAC) {
        usrInfos[2] = usrMAC;
    }

    //设置用户密码
    public void setUsrPS(String usrPS) {
        MLog.dWithLog(TAG, "setUsrPS");
        usrInfos[1] = usrPS;
    }

    //设置用户SN
    public void setUsrSN(String usrSN) {
        usrInfos[3] = usrSN;
    }

    //设置用户token
    public void setUsrTOKEN(String usrTOKEN) {
        usrInfos[4] = usrTOKEN;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[UsrInfo:");
        sb.append("UsrID=").append(getUsrID());
        // The password is shown only as *** when set; the token and the other slots are printed as
        // they are.
        sb.append("UsrPS=").append(TextUtils.isEmpty(getUsrPS()) ? "" : "***");
        sb.append("UsrTOKEN=").append(getUsrTOKEN());
        sb.append("UsrMAC=").append(getUsrMAC());
        sb.append("UsrSN=").append(getUsrSN());
        return sb.toString();
    }

    //检测token是否过期
    public boolean tokenExpired() {
        long tokenTime = getTokenTime();
        MLog.d(TAG, "tokenExpired "+tokenTime+" "+getSysTime());
        // A missing or badly shaped token gives a time of 0. This always counts as expired,
        // because getSysTime returns either a positive stored time or the current clock.
        return (tokenTime - getSysTime()) <= 0;
    }

    //用户信息是否完整
    public boolean usrInfosIsOKFull(){
        return usrInfosIsOKFull(usrInfos);
    }

    //写入用户信息、配置文件
    public void writeUserInfo(Context mContext){

        MLog.dWithLog(TAG, "writeUserInfo "+confName+" "+this);

        if(TextUtils.isEmpty(confName) || mContext == null){
            return;
        }

        // The token may be empty, but slots 0 to 3 must all be set before anything is written.
        if(TextUtils.isEmpty(getUsrID())
                || TextUtils.isEmpty(getUsrPS())
                || TextUtils.isEmpty(getUsrMAC())
                || TextUtils.isEmpty(getUsrSN())){
            return;
        }

        //清理老用户信息，清理配置文件已经写入的锁文件
        clearOldUsrInfo(mContext);

        StringBuilder sb = new StringBuilder();

        File file = new File(Utils.getRootPath(mContext), confName);
        // The old file is removed before saving, so a failed save leaves no config file and
        // creates no lock files.
        if(file.exists()){
            file.delete();
        }

        boolean writeOk = false;

        int devType = Dev.Ins().getDevType();
        if(devType == 17177173 || devType == 17177172){
            writeOk = CYUtil.out(mContext);
        }else{
            sb.setLength(0);
            for (int i = 0; i < USR_INFO_NUM; i++) {
                if(!TextUtils.isEmpty(usrInfos[i])){
                    // Empty slots are skipped. Since slots 0 to 3 were checked above, only the
                    // token line can be missing, so the line-to-slot order that readUserInfo
                    // relies on stays aligned.
                    sb.append(usrInfos[i]).append("\n");
                }
            }
            writeOk = Utils.saveFileContentForPath(file.getAbsolutePath(), sb.toString());
        }

        if(writeOk){
            //检测锁文件是否存在，不存在则新建
            String type = Utils.enF(file.getAbsolutePath());
            // readUserInfo accepts the config only through one of these lock files. Returning here
            // leaves the written file unaccepted unless a matching lock file already exists.
            if(TextUtils.isEmpty(type)){
                return;
            }

            sb.setLength(0);
            sb.append(Utils.getRootPath(mContext)).append(File.separator);
            sb.append(".");
            int offset = sb.length();
            sb.append(type);
            File lockFile = new File(sb.toString());
            if(!lockFile.exists()){
                try {
                    lockFile.createNewFile();
                }catch (Exception ignored){

                }
            }

            sb.setLength(offset);
            // The second lock file is named after the first one's lastModified time. If the first
            // could not be created, that time is 0 and the name becomes ".0".
            sb.append(lockFile.lastModified());
            File sgLockFile = new File(sb.toString());
            if(!sgLockFile.exists()){
                try {
                    sgLockFile.createNewFile();
                }catch (Exception e){

                }
            }
        }
    }

    //获取指定配置的缓存心跳路径
    public String getCacheHeartPath(Context mContext, String confName2) {
        // Same folder as the config file: for example, config "abc" gives
        // <root>/abc_ser_req_heart.json.
        return Utils.getRootPath(mContext) + File.separator + confName2 +
                "_ser_req_heart.json";
    }

    //获取指定配置的缓存登录路径
    public String getCacheLoginPath(Context mContext, String confName2) {
        return Utils.getRootPath(mContext) + File.separator + confName2 +
                "_ser_req_login.json";
    }

    //获取用户的TOKEN时间
    public long getTokenTime(String usrInfos[]){
        // Expects a token of exactly five '-'-separated parts whose second part counts seconds:
        // for example, "a-120-b-c-d" gives 120000 ms. Any other shape, or an empty token, gives 0,
        // and a non-numeric second part throws NumberFormatException.
        String usrTOKEN = getUsrTOKEN(usrInfos);
        if(!TextUtils.isEmpty(usrTOKEN)){
            String[] split = usrTOKEN.split("-");
            if(split.length == 5){
                return new Date(1000 * Long.parseLong(split[1])).getTime();
            }
        }
        return 0;
    }

    //获取用户的mac
    public String getUsrMAC(String usrInfos[]){
        return usrInfos[2];
    }

    //获取用户的token
    public String getUsrTOKEN(String usrInfos[]){
        return usrInfos[4];
    }

    //设置用户id
    public void setUsrID(String usrID, String[] usrInfos) {
        usrInfos[0] = usrID;
    }

    //设置用户mac
    public void setUsrMAC(String usrMAC, String[] usrInfos) {
        usrInfos[2] = usrMAC;
    }

    //设置用户SN
    public void setUsrSN(String usrSN, String[] usrInfos) {
        usrInfos[3] = usrSN;
    }

    //设置用户token
    public void setUsrTOKEN(String usrTOKEN, String[] usrInfos) {
        usrInfos[4] = usrTOKEN;
    }

    //用户信息是否完整
    public boolean usrInfosIsOKFull(String[] usrInfos){
        // Reads only the first five entries, so the array passed in must have at least
        // USR_INFO_NUM elements.
        for(int i = 0; i < USR_INFO_NUM; ++i) {
            if(TextUtils.isEmpty(usrInfos[i])) {
                return false;
            }
        }
        return true;
    }

    //设置用户密码
    public void setUsrPS(String usrPS, String[] usrInfos) {
        MLog.dWithLog(TAG, "setUsrPS");
        usrInfos[1] = usrPS;
    }

    //检测token是否过期
    public boolean tokenExpired(String[] usrInfos) {
        // Same rule as tokenExpired(), applied to a caller's array but still compared with this
        // instance's system time.
        long tokenTime = getTokenTime(usrInfos);
        MLog.d(TAG, "tokenExpired "+tokenTime+" "+getSysTime());
        return (tokenTime - getSysTime()) <= 0;
    }

    public boolean addrIsOK() {
        // The placeholder "xxx" set by reset counts as not set.
        return !TextUtils.isEmpty(addStr) && !addStr.equals("xxx");
    }

    public String getAddStr() {
        return addStr;
    }

    public String getConfName() {
        return confName;
    }

    //获取用户信息过期时间
    public String getExpire() {
        return String.valueOf(expire == null ? 0 : expire.get());
    }

    public long getExpireTimeStamp() {
        return expireTimeStamp;
    }

    public String getIpStr() {
        return ipStr;
    }

    public String getMsgStr() {
        return msgStr;
    }

    public String getNeedCheckPackageInfoForUpdate() {
        return needCheckPackageInfoForUpdate;
    }

    public long getSysTime(){
        // Falls back to the device clock until a positive server time has been stored with
        // setSysTime.
        if(sysTime <= 0){
            return System.currentTimeMillis();
        }

        return sysTime;
    }

    public int getTlen(){
        return tlen;
    }

    public String getUsrID() {
        return usrInfos[0];
    }

    //获取用户密码
    public String getUsrPS() {
        return usrInfos[1];
    }

    //获取用户sn
    public String getUsrSN() {
        return usrInfos[3];
    }

    public String getXak() {
        return xak;
    }

    //用户ip是否完整
    public boolean ipIsOK() {
        return !TextUtils.isEmpty(ipStr) && !ipStr.equals("xxx.xxx.xxx.xxx");
    }

    public boolean isEnableDevInfoPlugin() {
        return enableDevInfoPlugin;
    }

    /**
     * Same test as usrInfosIsOKFull(): all five slots must be non-empty.
     */
    public boolean isInfoOK(){
        boolean ok = true;
        for(int i = 0; i < USR_INFO_NUM; ++i) {
            if(TextUtils.isEmpty(usrInfos[i])) {
                ok = false;
                break;
            }
        }
        return ok;
    }

    public boolean isNeedPS() {
        return isNeedPS;
    }

    public boolean isNeedPay() {
        return needPay;
    }

    public void setAddStr(String addStr) {
        this.addStr = addStr;
    }

    public void setConfName(String confName) {
        this.confName = confName;
    }

    public void setEnableDevInfoPlugin(boolean enableDevInfoPlugin) {
        this.enableDevInfoPlugin = enableDevInfoPlugin;
    }

    public void setExpireTimeStamp(long expireTimeStamp) {
        this.expireTimeStamp = expireTimeStamp;
    }

    public void setIpStr(String ipStr) {
        this.ipStr = ipStr;
    }

    public void setMsgStr(String msgStr) {
        this.msgStr = msgStr;
    }

    public void setNeedCheckPackageInfoForUpdate(String needCheckPackageInfoForUpdate) {
        this.needCheckPackageInfoForUpdate = needCheckPackageInfoForUpdate;
    }

    public void setNeedPS(boolean needPS) {
        isNeedPS = needPS;
    }

    public void setNeedPay(boolean needPay) {
        this.needPay = needPay;
    }

    public void setSysTime(long sysTime) {
        this.sysTime = sysTime;
    }

    public void setTlen(int tlen){
        this.tlen = tlen;
    }

    public void setXak(String xak) {
        this.xak = xak;
    }
}
