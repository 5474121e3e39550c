/*
 * Presents a ConnectionRequestParams as a HAFExternalFavoriteTripSearch. The reference id and
 * title are fixed when the wrapper is built, but origin, destination and vias are wrapped in new
 * ExternalFavoriteLocationAdapter objects on each getter call. Java serialization is done by hand:
 * the request is written in its string form, followed by the id and the title, and the three are
 * read back in that same order.
 */
package de.talnolor.data.history;

import shared.app.data.history.ExternalFavoriteLocationAdapter;
import shared.app.data.history.ExternalFavoriteRequestParams;
import shared.app.data.request.RequestParams;
import shared.app.data.request.connection.ConnectionRequestParams;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class ExternalRequestParamsWrapper extends HAFExternalFavoriteTripSearch implements Serializable {

    public ConnectionRequestParams requestParams;
    public String externalReferenceId;
    public String title;

    public ExternalRequestParamsWrapper(ConnectionRequestParams requestParams) {
        // When the request already is an ExternalFavoriteRequestParams, its id and title are
        // reused. Otherwise the id is empty and the title joins the two stop names, so origin "A"
        // and destination "B" give "A - B"; this branch needs both origin and destination to be
        // set.
        this(requestParams,
                requestParams instanceof ExternalFavoriteRequestParams ? ((ExternalFavoriteRequestParams) requestParams).getExternalReferenceId() : "",
                requestParams instanceof ExternalFavoriteRequestParams ? ((ExternalFavoriteRequestParams) requestParams).getTitle() : requestParams.getOrigin().getName() + " - " + requestParams.getDestination().getName());
    }

    public ExternalRequestParamsWrapper(ConnectionRequestParams requestParams, String externalReferenceId, String title) {
        this.requestParams = requestParams;
        this.externalReferenceId = externalReferenceId;
        this.title = title;
    }

    /**
     * Reads the three values in exactly the order writeObject wrote them; changing one order
     * without the other breaks every stored instance.
     */
    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        String requestParamsData = (String) stream.readObject();
        requestParams = RequestParams.deserialize(ConnectionRequestParams.class, requestParamsData);
        externalReferenceId = (String) stream.readObject();
        title = (String) stream.readObject();
    }

    private void writeObject(ObjectOutputStream stream) throws IOException {
        // The request goes into the stream as the string from serialize(0), not as an object
        // graph, and readObject rebuilds it through RequestParams.deserialize.
        stream.writeObject(requestParams.serialize(0));
        stream.writeObject(externalReferenceId);
        stream.writeObject(title);
    }
    @Override
    public String getExternalReferenceId() {
        return externalReferenceId;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public HAFExternalFavoriteLocation getDestination() {
        return new ExternalFavoriteLocationAdapter(requestParams.destination);
    }

    @Override
    public List<HAFExternalFavoriteLocation> getVias() {
        LinkedList<HAFExternalFavoriteLocation> result = new LinkedList<>();
        for (int i = 0; i < this.requestParams.vias.length; i++) {
            if (this.requestParams.vias[i] != null) {
                result.add(new ExternalFavoriteLocationAdapter(this.requestParams.vias[i]));
            }
        }

        // Null slots in the vias array are skipped, and null rather than an empty list is returned
        // when no via is set.
        return result.size() > 0 ? result : null;
    }

    @Override
    public HAFExternalFavoriteLocation getOrigin() {
        return new ExternalFavoriteLocationAdapter(requestParams.origin);
    }
}
