/*
 * Serializable payload for submitting a work order, with project, address, flow, group, urgency,
 * contact, content and image details.
 */
package com.ralveza.inspection.remote.dto;

import java.io.Serializable;

import lombok.Data;

@Data
public class SubmitWorkOrder implements Serializable {

    private Integer projectId;

    private String projectName;

    private String address;

    private Integer addressId;

    private Integer flowId;

    private String flowName;

    /**
     * The group name and group phone start as empty strings, so they are never null unless set to
     * null.
     */
    private String groupName = "";

    private String groupCode;

    private String groupPhone = "";

    private Integer urgency;

    private String addressDetail;

    private Integer clientOrigin;

    private Integer source;

    private Long contactPersonId;

    private String contactPerson;

    private String contactPhone;

    private String content;

    private String[] image;

    private Integer serviceTypeId;

    private Integer businessId;
}
