/*
 * Defines the contracts of the account actions: authenticate, logout, update, profile update,
 * register, forgot password and password change. Each of them extends the base contract, which
 * exposes the instruction. Throughout, a value the caller sets, such as a login, mail or password,
 * is paired with a getter for the uid of the element linked to that value.
 */
package com.zenravel.client.android.mobyk.object.action.auth;

import com.zenravel.client.android.mobyk.object.action.collect.CollectMappingItemVo;

import java.util.List;

public interface IMurAction {

    public String getInstruction();


    public interface IAuthenticateAction extends IMurAction {

        String getLogin();

        void setLogin(String login);

        String getPassword();

        void setPassword(String password);

        String getLoginElementUid();

        String getPasswordElementUid();

        boolean isAutoLogValue();

        String getAutoLogElementUid();
    }

    /**
     * Adds no members; it only marks an action as a logout.
     */
    public interface ILogoutAction extends IMurAction {}

    public interface IMurUpdateAction extends IMurAction {

        String getMail();

        void setMail(String mail);

        String getMailElementUid();

        List<CollectMappingItemVo> getElementMappings();
    }

    /**
     * Repeats the update members instead of extending IMurUpdateAction, and adds getMappings.
     */
    public interface IMurUpdateProfileAction extends IMurAction {

        String getMail();

        void setMail(String mail);

        String getMailElementUid();

        List<CollectMappingItemVo> getElementMappings();

        List<CollectMappingItemVo> getMappings();

    }

    /**
     * Extends the update contract, so a register action also carries a mail and element mappings,
     * and it adds the login, password and auto-login members of authentication.
     */
    public interface IMurRegisterAction extends IMurUpdateAction {

        String getLogin();

        void setLogin(String login);

        String getPassword();

        void setPassword(String password);

        String getLoginElementUid();

        String getPasswordElementUid();

        boolean isAutoLogValue();

        String getAutoLogElementUid();

        List<CollectMappingItemVo> getMappings();

    }

    public interface IMurForgotPasswordAction extends  IMurAction {

        String getMail();

        void setMail(String mail);

        String getMailElementUid();
    }


    public interface IMurUpdatePasswordAction extends IMurAction {

        String getOldPassword();

        void setOldPassword(String oldPassword);

        String getPassword();

        void setPassword(String password);

        String getOldPasswordElementUid();

        String getPasswordElementUid();
    }
}
