// Stand-in for the Alipay SDK's internal business context (not served): a plain holder type.
package biz;

public class BizContext {
}
