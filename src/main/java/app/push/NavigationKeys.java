/*
 * String keys for navigation values passed as intent extras; PushIntents puts the message type
 * under the extra-params key.
 */
package app.push;

public interface NavigationKeys {

    String ACT = "act";
    String TAB_INDEX = "tabIndex";
    String TOP_TAB_INDEX = "topTabIndex";
    String TICKET_NUM = "ticketNum";
    String EXTRA_PARAMS = "extraParams";
    String EXTRA_SOURCE = "extra_source";

}
