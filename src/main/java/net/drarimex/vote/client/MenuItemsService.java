/*
 * Retrofit interface with one form-encoded POST to the base URL that requests menu content,
 * sending the command, a session code and a language.
 */
package net.drarimex.vote.client;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import net.drarimex.vote.client.responses.GetMenuItemsResponse;

public interface MenuItemsService {

    String GET_MENU_ITEMS = "GetLeftMenuContent";

    @FormUrlEncoded
    @POST("./")
    Call<GetMenuItemsResponse> getMenuItems(@Field("command") String command,
                                            @Field("param1") String param1,
                                            @Field("param2") String param2);
}
