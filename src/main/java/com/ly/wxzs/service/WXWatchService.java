/*
 * Accessibility service that watches the windows of the app whose view IDs it queries and reads
 * new messages aloud through TtsManager. It acts only in night mode, and when the headset option
 * is on, only while a headset is connected. A window-state change walks the tree for a clickable
 * copy item, clicks it and speaks the clipboard text once it changes. A content change, throttled
 * to one scan per 500 ms, takes the last node with the chat view ID, records the sender name and
 * handles voice, emoji and short-video entries.
 */
package com.ly.wxzs.service;

import android.accessibilityservice.AccessibilityService;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.ly.wxzs.MyApplication;
import com.ly.wxzs.c.AppSettings;
import com.ly.wxzs.d.TtsManager;

import java.util.List;

public class WXWatchService extends AccessibilityService {

    private String pendingText = "";
    private String chatName;// 聊天窗口的名字（微信昵称）
    private String lastSender = "";
    private String lastContent = "";
    private int lastCount = 0;
    private int lastListSize = 0;
    private int lastRightBound = 0;// 上次监听的消息的最右边
    private long lastScanTime = 0;// 上次扫描消息时间
    private String lastVideoDuration;// 上一视频时长
    private AccessibilityNodeInfo lastEmojiNode;// 上一动画表情
    private PowerManager.WakeLock wakeLock;
    private KeyguardManager.KeyguardLock keyguardLock;
    private boolean screenOn;

    private String wechatVersion = "";

    /**
     * 事件响应
     */
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        wechatVersion = AppSettings.getWeixinVersion();
        if (MyApplication.getInstance().isNightMode()) {
            // With the headset option on, events are dropped while the flag that HeadsetMonitor
            // sets reports no headset.
            if (AppSettings.isHeadsetAble()) {
                if (!MyApplication.getInstance().isHeadsetConnected()) {
                    return;
                }
            }
            switch (event.getEventType()) {
                case AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED://状态改变回调
                    Logger.d("TYPE_WINDOW_STATE_CHANGED");
                    // getRootInActiveWindow can return null. handleCopyMenu returns at once in
                    // that case.
                    AccessibilityNodeInfo nodeInfo = getRootInActiveWindow();
                    handleCopyMenu(nodeInfo);
                    break;
                case AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED:// 窗口内容改变
                    AccessibilityNodeInfo rootNode = getRootInActiveWindow();
                    if (rootNode == null) {
                        return;
                    }
                    long now = System.currentTimeMillis();
                    // lastScanTime moves only when a scan runs. With events at 1000, 1300 and 1600
                    // ms, the first scans, the second is dropped (300 < 500) and the third scans
                    // (600 ≥ 500).
                    if (now - lastScanTime < 500) {
                        return;
                    }
                    lastScanTime = now;
                    // 聊天窗口的内容的id
                    List<AccessibilityNodeInfo> node = rootNode.findAccessibilityNodeInfosByViewId("com.tencent.mm:id/y");
                    if ("6.6.2".equals(wechatVersion)) {
                        node = rootNode.findAccessibilityNodeInfosByViewId("com.tencent.mm:id/y");
                    }
                    // Only the last node returned is examined. findChatName runs first so that
                    // chatName is current when the message handlers announce.
                    if (node.size() > 0) {
                        AccessibilityNodeInfo lastNode = node.get(node.size() - 1);
                        findChatName(lastNode); // 查询聊天窗口的名字
                        handleVoiceMessage(lastNode); // 处理最后一条消息
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onServiceConnected() {
        Logger.d("微信关注服务开启");
        super.onServiceConnected();
    }

    /**
     * 中断服务
     */
    @Override
    public void onInterrupt() {
    }

    /**
     * 按键监听
     */
    @Override
    protected boolean onKeyEvent(KeyEvent event) {
        // Every branch delegates to AccessibilityService.onKeyEvent, so the result is whatever the
        // default handling returns, in night mode or not.
        boolean handled;
        if (MyApplication.getInstance().isNightMode()) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                handled = super.onKeyEvent(event);
            } else {
                switch (event.getKeyCode()) {
                    default:
                        handled = super.onKeyEvent(event);
                        break;
                }
            }
        } else {
            handled = super.onKeyEvent(event);
        }
        return handled;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Depth-first walk over every child. A null child is still passed to the recursive call, which
     * returns at once on null.
     */
    private void handleCopyMenu(AccessibilityNodeInfo rootNode) {
        if (rootNode == null) {
            return;
        }
        for (int i = 0; i < rootNode.getChildCount(); i++) {
            AccessibilityNodeInfo info = rootNode.getChild(i);
            if (info != null && info.getText() != null) {//当前info不为空，且有文本内容
                if (TextView.class.getName().equals(info.getClassName())) {//当前为TextView控件
                    if ("复制".equals(info.getText().toString()) && info.isClickable()) {
                        ClipboardManager c = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        // Removing before adding keeps at most one registration of copyListener,
                        // even when several copy items are clicked.
                        c.removePrimaryClipChangedListener(copyListener);
                        c.addPrimaryClipChangedListener(copyListener);// 复制完成后再读剪贴板
                        // The click performs the copy, and the resulting clipboard change invokes
                        // copyListener.
                        info.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                    }
                }
            }
            handleCopyMenu(info);
        }
    }

    /**
     * 剪贴板内容变化（复制完成）时播报复制的文字
     */
    private final ClipboardManager.OnPrimaryClipChangedListener copyListener = new ClipboardManager.OnPrimaryClipChangedListener() {
        @Override
        public void onPrimaryClipChanged() {
            ClipboardManager c = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // The listener removes itself on the first change, so each copy click is spoken once.
            // The spoken text is prefixed with chatName from the latest scan.
            c.removePrimaryClipChangedListener(this);
            ClipData data = c.getPrimaryClip();
            // Only the first clip item is read, and only when it holds text.
            if (data != null && data.getItemCount() > 0 && data.getItemAt(0).getText() != null) {
                String copyValue = data.getItemAt(0).getText().toString();
                Logger.d(copyValue);
                TtsManager.getInstance().speak(chatName + ":" + copyValue);
            }
        }
    };

    /**
     * 此方法可以查到微信昵称的节点
     *
     * @param rootNode
     */
    private void findChatName(AccessibilityNodeInfo rootNode) {
        // Depth-first over the given node. Each clickable ImageView with a non-empty content
        // description overwrites chatName, so the last one in traversal order wins, with the
        // literal 头像 stripped from it.
        for (int i = 0; i < rootNode.getChildCount(); i++) {
            AccessibilityNodeInfo nodeInfo = rootNode.getChild(i);
            if (nodeInfo == null) {
                continue;
            }
            if (ImageView.class.getName().equals(nodeInfo.getClassName())) {
                if (nodeInfo.isClickable()) {
                    if (!TextUtils.isEmpty(nodeInfo.getContentDescription())) {
                        chatName = nodeInfo.getContentDescription().toString();// 微信聊天昵称
                        if (chatName.contains("头像")) {
                            chatName = chatName.replace("头像", "");
                        }
                        Logger.d("chatName:" + chatName);
                    }
                }
            }
            findChatName(nodeInfo);
        }
    }

    /**
     * 此方法可以查到“特殊”消息的节点
     *
     * @param rootNode
     */
    private void findTextMessage(AccessibilityNodeInfo rootNode) {
        // Depth-first walk that logs when a plain View child sits directly under a LinearLayout.
        // It changes no state.
        for (int i = 0; i < rootNode.getChildCount(); i++) {
            AccessibilityNodeInfo nodeInfo = rootNode.getChild(i);
            if (nodeInfo == null) {
                continue;
            }
            if (View.class.getName().equals(nodeInfo.getClassName())) {
                String parent = String.valueOf(rootNode.getClassName());
                if (LinearLayout.class.getName().equals(parent)) {
                    Logger.e("匹配到文字消息");
                }
            }
            findTextMessage(nodeInfo);
        }
    }


    /**
     * 语音消息的处理
     *
     * @param lastNode
     */
    public void handleVoiceMessage(AccessibilityNodeInfo lastNode) {
        // The duration lookup runs on the parent of the last node, so sibling entries are searched
        // too. When no duration view is found, the last node goes to handleEmojiAndVideo instead.
        AccessibilityNodeInfo rootNode = lastNode.getParent();
        if (rootNode == null) {
            return;
        }
        if ("6.6.2".equals(wechatVersion)) {
        }
        List<AccessibilityNodeInfo> node = rootNode.findAccessibilityNodeInfosByViewId("com.tencent.mm:id/ji");//微信时长的ID
        if (node.size() > 0) {
            AccessibilityNodeInfo timeNode = node.get(node.size() - 1);

            // A TextView with text is treated as a voice entry. Its duration is logged, and the
            // last afh node is clicked if it is clickable, but only when both afh and afp nodes
            // exist.
            if (TextView.class.getName().equals(timeNode.getClassName().toString())) {// 当前控件为TextView
                if (!TextUtils.isEmpty(timeNode.getText())) {
                    Logger.e(chatName + "发了一条" + timeNode.getText() + "秒的语音");
                    List<AccessibilityNodeInfo> info = rootNode.findAccessibilityNodeInfosByViewId("com.tencent.mm:id/afh");
                    List<AccessibilityNodeInfo> info1 = rootNode.findAccessibilityNodeInfosByViewId("com.tencent.mm:id/afp");
                    if (info.size() > 0 && info1.size() > 0) {
                        AccessibilityNodeInfo pcInfo = info.get(info.size()-1);
                        if (pcInfo.isClickable()) {
                            pcInfo.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                        }
                    }
                }
            } else {
                // Otherwise the right edge within the parent is compared with lastRightBound, and
                // a different value marks a new entry to long-click. The bound and list size are
                // recorded only after the long click, so a node that is not long-clickable is
                // checked again on the next scan.
                Rect bounds = new Rect();
                timeNode.getBoundsInParent(bounds);
                //判断是否是新生成的消息
                if (bounds.right != lastRightBound) {
                    //是新生成的消息
                    if (timeNode.isLongClickable()) {
                        timeNode.performAction(AccessibilityNodeInfo.ACTION_LONG_CLICK);
                        lastRightBound = bounds.right;
                        lastListSize = node.size();
                    }
                }
            }
        } else {
            handleEmojiAndVideo(lastNode);
        }
    }

    /**
     * 处理微信动画表情和小视频
     */
    public void handleEmojiAndVideo(AccessibilityNodeInfo lastNode) {
        // Depth-first over the subtree. Each child's class is matched against the class of its
        // direct parent.
        for (int i = 0; i < lastNode.getChildCount(); i++) {
            AccessibilityNodeInfo nodeInfo = lastNode.getChild(i);
            if (nodeInfo == null) {
                continue;
            }
            if (ImageView.class.getName().equals(nodeInfo.getClassName())) {
                String parent = String.valueOf(lastNode.getClassName());
                if (LinearLayout.class.getName().equals(parent)) {
                    // Repeats are filtered only against the previous emoji node, using
                    // AccessibilityNodeInfo.equals.
                    if (!nodeInfo.equals(lastEmojiNode)) {//过滤重复表情
                        lastEmojiNode = nodeInfo;
                        Logger.e(chatName + "发了动画表情");
                        TtsManager.getInstance().speak(chatName + "发了动画表情");
                    }
                }
            } else if (TextView.class.getName().equals(nodeInfo.getClassName())) {
                String parent = String.valueOf(lastNode.getClassName());
                if (FrameLayout.class.getName().equals(parent)) {
                    if (!TextUtils.isEmpty(nodeInfo.getText())) {//小视频时长
                        // Colons are removed before the digit check, so 0:15 becomes 015 and
                        // passes, while text with other characters is skipped. The spoken text
                        // keeps the original 0:15. A video with the same duration as the previous
                        // one is not announced.
                        String videoDuration = nodeInfo.getText().toString().replace(":", "");
                        if (videoDuration.matches("[0-9]+")) {//过滤非数字时长
                            if (!videoDuration.equals(lastVideoDuration)) {//过滤重复时长
                                lastVideoDuration = videoDuration;
                                Logger.e(chatName + "发了一段" + nodeInfo.getText().toString() + "的小视频");
                                TtsManager.getInstance().speak(chatName + "发了一段" + nodeInfo.getText().toString() + "的小视频");
                            }
                        }
                    }
                }
            }
            handleEmojiAndVideo(nodeInfo);
        }

    }


    /**
     * When the event carries a Notification, sends its content intent. A cancelled intent only
     * prints the stack trace.
     */
    private void triggerNotificationIntent(AccessibilityEvent event) {
        if (event.getParcelableData() != null && event.getParcelableData() instanceof Notification) {
            Notification notification = (Notification) event.getParcelableData();
            PendingIntent pendingIntent = notification.contentIntent;
            try {
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the current screen state and caches it in screenOn.
     */
    private boolean isScreenOn() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        screenOn = pm.isScreenOn();
        Log.e("isScreenOn", screenOn + "");
        return screenOn;
    }

    /**
     * If the screen is off, a full wake lock with ACQUIRE_CAUSES_WAKEUP turns it on and is then
     * released. The keyguard is next disabled through a KeyguardLock kept in keyguardLock, so
     * release() can re-enable it.
     */
    private void unlockScreen() {
        if (!isScreenOn()) {    //判断当前屏幕的状态
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            //获取唤醒锁，指定标识，控制CPU/屏幕/键盘的状态
            wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK |
                    PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
            //用多长时间唤醒屏幕
            wakeLock.acquire(10000);
            //释放唤醒锁并回收资源
            wakeLock.release();
        }
        //键盘锁管理器
        KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        //实例化一个键盘锁，“keyguard”是标记
        keyguardLock = km.newKeyguardLock("keyguard");
        //禁用键盘锁
        keyguardLock.disableKeyguard();
    }

    /**
     * 释放屏幕唤醒锁
     */
    public void release() {
        // Each field is nulled after use, so a second call skips that step.
        if (null != keyguardLock) {
            // 重新启用键盘锁
            keyguardLock.reenableKeyguard();
            keyguardLock = null;
        }
        if (null != wakeLock) {
            wakeLock.release();
            wakeLock = null;
        }
    }

}
