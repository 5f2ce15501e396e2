package com.zm.sport_zy.fragment.v2

import com.android.sdk.ent.impl.PrivacyPolicyImpl
import com.ys.module.mine.model.UserEntity
import com.ys.module.mine.repository.UserRepository
import com.ys.peaswalk.StartActivity

/** The user of this device from the server (a tourist's entity when nobody is signed in); null on a failed call. */
fun loadUserEntity(): UserEntity? = UserRepository.info()

/** Opens the user agreement and the privacy policy. */
fun xyClickListener(): PrivacyPolicyImpl.PolicyListener = StartActivity.PrivacyLinks()
