/*
 * Holds one inspection check as a MyBatis-Plus entity mapped to the inspection_check_record table,
 * with plain getters and setters and no logic of its own. A record ties together the node, spot,
 * line, plan and inspector ids with a snapshot of the point's address, coordinates, name, number
 * and card, plus the check time and outcome, audit columns and contact details. The audit and
 * delete columns are marked for automatic fill by MyBatis-Plus on insert or update rather than
 * being set by callers. The delete flag makes framework deletes become flag updates.
 */
package com.ralveza.inspection.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

/**
 * 巡查记录表
 */
@TableName("inspection_check_record")
public class CheckRecord {

    /**
     * ID
     */
    @TableId(type = IdType.AUTO)
    @ApiModelProperty(value = "ID", position = 1)
    private Long id;
    /**
     * 点位id
     */
    private Long nodeId;

    /**
     * 定位点id
     */
    @ApiModelProperty(value = "定位点id", position = 2)
    private Long insSpotId;

    /**
     * 线路id
     */
    @ApiModelProperty(value = "线路id", position = 2)
    private Long lineId;

    /**
     * 计划id
     */
    @ApiModelProperty(value = "计划id", position = 2)
    private Long planId;

    /**
     * 巡查员工id
     */
    @ApiModelProperty(value = "巡查员id", position = 3)
    private Long insEmpId;

    /**
     * 地址
     */
    @ApiModelProperty(value = "地址")
    private String address;

    /**
     * 地址详情
     */
    @ApiModelProperty(value = "地址详情")
    private String addressDetail;

    /**
     * 经度
     */
    @ApiModelProperty(value = "经度")
    private String latitude;

    /**
     * 纬度
     */
    @ApiModelProperty(value = "纬度")
    private String longitude;

    /**
     * 点位名称
     */
    @ApiModelProperty(value = "点位名称")
    private String nodeName;

    /**
     * 点位编号
     */
    @ApiModelProperty(value = "点位编号")
    private Long nodeNo;

    /**
     * 卡号
     */
    @ApiModelProperty(value = "卡号")
    private String cardNum;

    /**
     * 巡查时间
     */
    @ApiModelProperty(value = "巡查时间", position = 4)
    private Date inspTime;

    /**
     * 巡查状态，1：正常,2:异常
     */
    @ApiModelProperty(value = "巡查状态，1：正常,2:异常", position = 5)
    private Integer status;

    /**
     * 创建时间
     */
    @ApiModelProperty(value = "创建时间", position = 6)
    @TableField(fill = FieldFill.INSERT)
    private Date createTime;

    /**
     * 更新时间
     */
    @ApiModelProperty(value = "更新时间", position = 7)
    @TableField(fill = FieldFill.UPDATE)
    private Date updateTime;

    /**
     * 异常处理状态 true 已完成 false 未完成
     */
    @ApiModelProperty(value = "异常处理状态，true 已完成，false 未完成")
    private Boolean treatmentState = false;

    /**
     * 删除标记
     */
    @ApiModelProperty(value = "删除标记，删除:DELETED,未删除：NOT_DELETE", position = 8)
    @TableLogic
    @TableField(fill = FieldFill.INSERT)
    private String deleteFlag;

    /**
     * 点位地址id
     */
    private Integer addressId;

    /**
     * 创建用户
     */
    @ApiModelProperty(value = "创建用户", position = 9)
    @TableField(fill = FieldFill.INSERT)
    private Long createUser;

    /**
     * 更新用户
     */
    @ApiModelProperty(value = "更新用户", position = 10)
    @TableField(fill = FieldFill.UPDATE)
    private String updateUser;

    /**
     * 创建用户姓名
     */
    @ApiModelProperty(value = "创建用户姓名", position = 11)
    private String createUserName;

    /**
     * 更新用户姓名
     */
    @ApiModelProperty(value = "更新用户姓名", position = 12)
    private String updateUserName;

    /**
     * 联系人id
     */
    private Long contactPersonId;

    /**
     * 热线联系人
     */
    private String contactPerson;

    /**
     * 联系方式
     */
    private String contactPhone;

    /**
     * 所属项目id
     */
    private Integer projectId;

    /**
     * Returns the auto-increment key, which stays null on a new object until MyBatis-Plus writes
     * the generated value back after an insert, so code that needs the id must read it after
     * saving.
     */
    public Long getId() {
        return id;
    }

    /**
     * nodeId has no column annotation, so MyBatis-Plus maps it by its field name under the
     * framework's naming rules, like the other unannotated fields here.
     */
    public Long getNodeId() {
        return nodeId;
    }

    public Long getInsSpotId() {
        return insSpotId;
    }

    public Long getLineId() {
        return lineId;
    }

    public Long getPlanId() {
        return planId;
    }

    public Long getInsEmpId() {
        return insEmpId;
    }

    public String getAddress() {
        return address;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    /**
     * Latitude and longitude are held as text exactly as supplied, so any numeric comparison or
     * distance work must parse them first and cope with null or malformed values.
     */
    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getNodeName() {
        return nodeName;
    }

    public Long getNodeNo() {
        return nodeNo;
    }

    public String getCardNum() {
        return cardNum;
    }

    /**
     * Returns the stored Date instance itself, not a copy, so changing the returned object also
     * changes this record's inspection time.
     */
    public Date getInspTime() {
        return inspTime;
    }

    /**
     * Being an Integer, null means no outcome has been set; only the two values listed on the
     * field are documented.
     */
    public Integer getStatus() {
        return status;
    }

    /**
     * createTime is marked for insert fill, so MyBatis-Plus sets it through a registered
     * MetaObjectHandler when the row is inserted; updateTime is marked the same way for updates.
     */
    public Date getCreateTime() {
        return createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    /**
     * Starts as false rather than null, so a newly built record reports unfinished handling. Under
     * the default not-null insert strategy, false is written to the column even when no setter was
     * called.
     */
    public Boolean getTreatmentState() {
        return treatmentState;
    }

    /**
     * The logical-delete flag makes MyBatis-Plus turn deletes into updates of this column and add
     * a not-deleted condition to the queries it generates. Rows removed through the framework
     * therefore stay in the table.
     */
    public String getDeleteFlag() {
        return deleteFlag;
    }

    public Integer getAddressId() {
        return addressId;
    }

    public Long getCreateUser() {
        return createUser;
    }

    /**
     * updateUser is a String while createUser is a Long, so code that copies a user id from one
     * into the other must convert between the two types.
     */
    public String getUpdateUser() {
        return updateUser;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public String getUpdateUserName() {
        return updateUserName;
    }

    public Long getContactPersonId() {
        return contactPersonId;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public Integer getProjectId() {
        return projectId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setNodeId(Long nodeId) {
        this.nodeId = nodeId;
    }

    public void setInsSpotId(Long insSpotId) {
        this.insSpotId = insSpotId;
    }

    public void setLineId(Long lineId) {
        this.lineId = lineId;
    }

    public void setPlanId(Long planId) {
        this.planId = planId;
    }

    public void setInsEmpId(Long insEmpId) {
        this.insEmpId = insEmpId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public void setNodeNo(Long nodeNo) {
        this.nodeNo = nodeNo;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    /**
     * Stores the caller's Date reference without copying, so later changes to that object show up
     * in this record.
     */
    public void setInspTime(Date inspTime) {
        this.inspTime = inspTime;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Accepts null, which replaces the false default; under the default not-null update strategy a
     * null value is then left out of updates rather than written.
     */
    public void setTreatmentState(Boolean treatmentState) {
        this.treatmentState = treatmentState;
    }

    /**
     * Normally left to the insert fill; setting it directly decides whether the framework's
     * not-deleted query condition will include this row.
     */
    public void setDeleteFlag(String deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public void setAddressId(Integer addressId) {
        this.addressId = addressId;
    }

    public void setCreateUser(Long createUser) {
        this.createUser = createUser;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public void setUpdateUserName(String updateUserName) {
        this.updateUserName = updateUserName;
    }

    public void setContactPersonId(Long contactPersonId) {
        this.contactPersonId = contactPersonId;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    /**
     * projectId and addressId are Integer while the other ids here are Long, so values passed
     * between them need widening or narrowing.
     */
    public void setProjectId(Integer projectId) {
        this.projectId = projectId;
    }
}
