package selviria.ad.control.duc;

/**
 * The locally kept DUC ad-control strategy; com.bravavik.android.duc keys it as "__AD_DUC__".
 */
public class DUCStrategyLocal {
}
