package com.solmetor.eyudomesticsdk.netflow;

import com.solmetor.eyudomesticsdk.requests.NetWorkConst;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each lifecycle event of one call as seconds since creation plus the event name, e.g.
 * "0.125-dnsEnd".
 */
public class CallTimingListener extends EventListener {
    /** 事件工厂 */
    public static final EventListener.Factory FACTORY = new CallTimerFactory();

    /** 当前日志 */
    public StringBuilder eventLog;

    /** 当前请求CallID */
    public final long callId;

    /** 开始时间 */
    public final long startNanos;

    /** 当前请求结果 */
    public static String callResult;

    /**
     * 构造函数
     */
    public CallTimingListener(long id, HttpUrl url, long startNanos) {
        // The start time comes from the factory, so elapsed times count from listener creation,
        // not from callStart.
        this.callId = id;
        this.startNanos = startNanos;
        // The log begins with the full request URL and the call id, one event per line after that.
        eventLog = new StringBuilder(url.toString());
        eventLog.append("当前生命周期请求次数:id").append(id).append(":\n");
    }

    /**
     * 请求结束
     */
    @Override
    public void callEnd(Call call) {
        super.callEnd(call);
        // callResult is static, so it holds the outcome of whichever call finished last across all
        // listeners: "0" ended, "1" failed.
        callResult = "0";
        logEvent("callEnd");
    }

    /**
     * 请求失败
     */
    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        callResult = "1";
        logEvent("callFailed");
    }

    /**
     * 请求开始
     */
    @Override
    public void callStart(Call call) {
        // Even this first event can show a nonzero time, because the clock started when the
        // factory created the listener.
        super.callStart(call);
        logEvent("请求开始:");
    }

    /**
     * 连接成功
     */
    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
                           Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        logEvent("connectEnd");
    }

    /**
     * 连接失败
     */
    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
                              Protocol protocol, IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        logEvent("connectFailed");
    }

    /**
     * 连接开始
     */
    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        logEvent("connectStart");
    }

    /**
     * 获取连接
     */
    @Override
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
        logEvent("connectionAcquired");
    }

    /**
     * 释放连接
     */
    @Override
    public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);
        logEvent("connectionReleased");
    }

    /**
     * DNS解析结束
     */
    @Override
    public void dnsEnd(Call call, String hostname, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, hostname, inetAddressList);
        logEvent("dnsEnd");
    }

    /**
     * DNS解析开始
     */
    @Override
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        logEvent("DNS开始:");
    }

    /**
     * 记录事件及耗时
     */
    public final void logEvent(String name) {
        // nanoTime is monotonic, so wall-clock changes do not affect the difference; 1,250,000,000
        // ns is written as "1.250".
        long elapsedNanos = System.nanoTime() - startNanos;
        // Locale.CHINA keeps "." as the decimal separator whatever the device locale is.
        eventLog.append(String.format(Locale.CHINA, "%.3f-%s", elapsedNanos / 1000000000d, name))
            .append("\n");
        // The end events are matched by name case-insensitively, and the log text is checked
        // against the report URLs.
        if ((name.equalsIgnoreCase("callEnd") || name.equalsIgnoreCase("callFailed"))
                && !eventLog.toString().contains(NetWorkConst.KLogReportURL)
                && !eventLog.toString().contains("sys/EventReport/call")) {
        }
    }

    /**
     * 请求体发送结束
     */
    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        logEvent("requestBodyEnd");
    }

    @Override
    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
        logEvent("requestBodyStart");
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        logEvent("requestHeadersEnd");
    }

    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        logEvent("requestHeadersStart");
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        logEvent("responseBodyEnd");
    }

    @Override
    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);
        logEvent("responseBodyStart");
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        logEvent("responseHeadersEnd");
    }

    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        logEvent("responseHeadersStart");
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        logEvent("secureConnectEnd");
    }

    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        logEvent("secureConnectStart");
    }
}
