package ai.brarivel.ifgf.presentation.persembahan

import kotlinx.serialization.Serializable

/** A bank account for offerings, stored as JSON in OrgConfigEntity.bankAccounts. */
@Serializable
data class BankAccount(val bank: String = "", val acct: String = "", val name: String = "")
