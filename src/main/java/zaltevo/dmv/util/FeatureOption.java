package zaltevo.dmv.util;

import zaltevo.dmv.SalsaResource;

/**
 * Class with public constants to use to select different features.
 */
public class FeatureOption {


    /** This value allow to show all features in SALSA */
    public static final int OPTION_FULL_FEATURE = 1;
    /** This value allow has to limit the feature of saWR and just show the new features */
    public static final int OPTION_FULL_SA = 2;

    private static final String OPTION_KEY = "zaltevo.dmv.featureOption";

    private static final String FULL_FEATURE_VALUE = "FULL_FEATURE";
    private static final String FULL_SA_VALUE = "FULL_SA";
    /**
     * Resolved once, when the class is initialized.
     */
    private static final String WRONG_OPTION_MSG = SalsaResource.getString("MESSAGE_WRONG_OPTION");

    /** The current option, read once from the system property */
    private static int m_CurrentOption = Integer.MAX_VALUE;

    // *************************
    // Constructor
    // *************************
    private FeatureOption() {
    }

    /**
     * Get the current feature level
     *
     * @return current feature level
     */
    public static int getFeatureOption() {
       // Integer.MAX_VALUE marks an option not yet read. Once set, the property is not consulted
       // again.
       if( m_CurrentOption == Integer.MAX_VALUE ) {
           String option = System.getProperty(OPTION_KEY);

           if(option != null ) {
               // Values are matched exactly, including case.
               if(option.equals(FULL_FEATURE_VALUE)) {
                   m_CurrentOption = OPTION_FULL_FEATURE;
               } else if( option.equals(FULL_SA_VALUE) ) {
                   m_CurrentOption = OPTION_FULL_SA;
               } else {
                   // A missing or unrecognised value is fatal: the message goes to stderr and the
                   // JVM exits with status 1.
                   System.err.println(WRONG_OPTION_MSG);
                   System.exit(1);
               }
           } else {
               System.err.println(WRONG_OPTION_MSG);
               System.exit(1);
           }
       }
       return m_CurrentOption;
    }
}
