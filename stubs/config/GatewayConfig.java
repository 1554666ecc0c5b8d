// Stand-in for the Alipay SDK's internal gateway configuration (not served): the production gateway address.
package config;

public abstract class GatewayConfig {
    public static String defaultGatewayUrl = "https://mobilegw.alipay.com/mgw.htm";
}
