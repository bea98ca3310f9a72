package org.f.response;

import org.app.request.RequestSpec;

public abstract class BaseResponseHandler<T> implements ResponseHandler<T> {
    protected RequestSpec request;

    @Override
    public void setRequest(RequestSpec request) {
        this.request = request;
    }
}
