/*
 * Holds one report raised against an inspection check, mapped by MyBatis-Plus to the
 * inspection_check_report_record table, with plain getters and setters only. It links to a check
 * through inspectionRecordId and records the report type, content and attached file list. Handling
 * is tracked through a status, a handler and a handling time. A separate flag and a flow id record
 * whether a work order was submitted. Audit columns and the delete flag use the same insert and
 * update fill and logical-delete behaviour as the check record.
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
 * 巡查汇报实体类
 */
@TableName("inspection_check_report_record")
public class CheckReportRecord {

    /**
     * ID
     */
    @TableId(type = IdType.AUTO)
    @ApiModelProperty(value = "ID", position = 1)
    private Integer id;

    /**
     * 巡检记录ID
     */
    @ApiModelProperty(value = "巡检记录id", position = 2)
    private Long inspectionRecordId;

    /**
     * 汇报类型
     */
    @ApiModelProperty(value = "汇报类型，2:设备保修,2:异常汇报", position = 5)
    private Integer type;

    /**
     * 处理状态，1:未处理,2:已处理
     */
    @ApiModelProperty(value = "处理状态，1:未处理,2:已处理", position = 6)
    private Integer status;

    /**
     * 工单提交状态，0:未上报,1:已上报
     */
    @ApiModelProperty(value = "处理状态，0:未上报,1:已上报", position = 6)
    private Integer workOrderSubmitStatus;

    /**
     * 汇报内容
     */
    @ApiModelProperty(value = "汇报内容", position = 7)
    private String context;

    /**
     * 文件列表
     */
    @ApiModelProperty(value = "文件列表", position = 7)
    private String fields;

    /**
     * 汇报时间
     */
    @ApiModelProperty(value = "汇报时间", position = 8)
    private Date insTime;

    /**
     * 处理时间
     */
    @ApiModelProperty(value = "处理时间", position = 9)
    private Date exeTime;

    /**
     * 处理人
     */
    @ApiModelProperty(value = "处理人", position = 10)
    private Long executor;

    /**
     * 创建时间
     */
    @ApiModelProperty(value = "创建时间", position = 11)
    @TableField(fill = FieldFill.INSERT)
    private Date createTime;

    /**
     * 更新时间
     */
    @ApiModelProperty(value = "更新时间", position = 12)
    @TableField(fill = FieldFill.UPDATE)
    private Date updateTime;

    /**
     * 删除标记
     */
    @ApiModelProperty(value = "删除标记，删除:DELETED,未删除：NOT_DELETE", position = 13)
    @TableLogic
    @TableField(fill = FieldFill.INSERT)
    private String deleteFlag;

    /**
     * 创建用户
     */
    @ApiModelProperty(value = "创建用户", position = 14)
    @TableField(fill = FieldFill.INSERT)
    private Long createUser;

    /**
     * 更新用户
     */
    @ApiModelProperty(value = "更新用户", position = 15)
    @TableField(fill = FieldFill.UPDATE)
    private Long updateUser;

    /**
     * 创建用户姓名
     */
    @ApiModelProperty(value = "创建用户姓名", position = 16)
    private String createUserName;

    /**
     * 更新用户姓名
     */
    @ApiModelProperty(value = "更新用户姓名", position = 17)
    private String updateUserName;

    /**
     * 工单id
     */
    private Long flowId;

    /**
     * This id is an Integer, unlike the Long id of the check record that inspectionRecordId points
     * to, so the two keys are not interchangeable. It is null until an insert writes back the
     * generated value.
     */
    public Integer getId() {
        return id;
    }

    /**
     * Holds the Long id of the related check record; the entity declares no relation, so the link
     * is kept only by the code that sets it.
     */
    public Long getInspectionRecordId() {
        return inspectionRecordId;
    }

    public Integer getType() {
        return type;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Kept apart from status, so the handling state and the work-order submission state can change
     * independently; flowId holds the work order id.
     */
    public Integer getWorkOrderSubmitStatus() {
        return workOrderSubmitStatus;
    }

    public String getContext() {
        return context;
    }

    /**
     * Holds the whole file list in a single string, so the way several files are joined or encoded
     * is set by the code that writes it, and every reader must match that format.
     */
    public String getFields() {
        return fields;
    }

    public Date getInsTime() {
        return insTime;
    }

    /**
     * Returns the stored Date itself, not a copy. exeTime and executor have no fill marking, so
     * only callers set them, alongside the status change.
     */
    public Date getExeTime() {
        return exeTime;
    }

    public Long getExecutor() {
        return executor;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public String getDeleteFlag() {
        return deleteFlag;
    }

    /**
     * createUser and updateUser are both Long here, unlike the check record, where updateUser is a
     * String.
     */
    public Long getCreateUser() {
        return createUser;
    }

    public Long getUpdateUser() {
        return updateUser;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public String getUpdateUserName() {
        return updateUserName;
    }

    /**
     * Null when never set; nothing in this class keeps it consistent with workOrderSubmitStatus.
     */
    public Long getFlowId() {
        return flowId;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setInspectionRecordId(Long inspectionRecordId) {
        this.inspectionRecordId = inspectionRecordId;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setWorkOrderSubmitStatus(Integer workOrderSubmitStatus) {
        this.workOrderSubmitStatus = workOrderSubmitStatus;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setFields(String fields) {
        this.fields = fields;
    }

    public void setInsTime(Date insTime) {
        this.insTime = insTime;
    }

    public void setExeTime(Date exeTime) {
        this.exeTime = exeTime;
    }

    public void setExecutor(Long executor) {
        this.executor = executor;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Setting this directly bypasses the insert fill and decides whether the logical-delete
     * condition in generated queries will include the row.
     */
    public void setDeleteFlag(String deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public void setCreateUser(Long createUser) {
        this.createUser = createUser;
    }

    public void setUpdateUser(Long updateUser) {
        this.updateUser = updateUser;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public void setUpdateUserName(String updateUserName) {
        this.updateUserName = updateUserName;
    }

    /**
     * Plain setter with no check, so a flowId can be stored while workOrderSubmitStatus still says
     * not submitted; callers keep the two in step by setting both.
     */
    public void setFlowId(Long flowId) {
        this.flowId = flowId;
    }
}
